/*
 * Mirrors active notification keys into NotificationListeningProvider: each posted notification
 * inserts its key, and each removed one deletes it through a URI ending in that key.
 */
package com.bridazo.test.module.notificationorganizer;

import android.content.ContentValues;
import android.net.Uri;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

/**
 * The app's notification listener: the system lists it on the notification-access page and binds
 * it once the user grants access. It hands the notifications it catches on to NotificationListeningProvider.
 */
public class NotificationOrganizerService extends NotificationListenerService {

    /**
     * Changes to the caught notifications are notified on this URI (NotificationListeningProvider's).
     */
    public static Uri getContentUri() {
        return NotificationListeningProvider.getContentUri();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification notification) {
        ContentValues values = new ContentValues();
        values.put("key", notification.getKey());
        // A re-posted notification with the same key is an update; the provider's set keeps a
        // single entry and sends no new notification.
        getContentResolver().insert(getContentUri(), values);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification notification) {
        // The provider reads the key back as this URI's last path segment.
        getContentResolver().delete(Uri.withAppendedPath(getContentUri(), notification.getKey()), null, null);
    }
}
