package co.britetro.komisariati.model;

/**
 * The answer to notifications.
 */
public class ModelMyNotification extends ModelList<ModelMyNotificationData> {
}
