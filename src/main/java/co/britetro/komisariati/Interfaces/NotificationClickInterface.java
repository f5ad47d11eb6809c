/*
 * Callback that hands a clicked notification's data to its listener.
 */
package co.britetro.komisariati.Interfaces;

import co.britetro.komisariati.model.ModelMyNotificationData;

public interface NotificationClickInterface {
    void notificationInfo(ModelMyNotificationData data);
}
