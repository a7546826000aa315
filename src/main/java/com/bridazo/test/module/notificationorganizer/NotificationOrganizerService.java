package com.bridazo.test.module.notificationorganizer;

import android.net.Uri;
import android.service.notification.NotificationListenerService;

/**
 * The app's notification listener: the system lists it on the notification-access page and binds
 * it once the user grants access.
 */
public class NotificationOrganizerService extends NotificationListenerService {

    /**
     * Changes to the caught notifications are notified on this URI (NotificationListeningProvider's).
     */
    public static Uri getContentUri() {
        return NotificationListeningProvider.getContentUri();
    }
}
