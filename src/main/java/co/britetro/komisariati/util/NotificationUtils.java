package co.britetro.komisariati.util;

/**
 * Held by MyFirebaseMessagingService, which builds its notifications itself.
 */
public class NotificationUtils {
}
