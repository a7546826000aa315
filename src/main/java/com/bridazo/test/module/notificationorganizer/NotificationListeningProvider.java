/*
 * In-memory store of notification keys behind a content provider: insert adds a key, delete
 * removes the key named by the URI's last segment, and call reports the count. Each real change
 * notifies observers of getContentUri(). Keys last only as long as the process.
 */
package com.bridazo.test.module.notificationorganizer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.ihs.app.framework.ApplicationHolder;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the keys of the vital notifications the listener has caught (inserted as "key", deleted
 * through getContentUri()/key) and tells observers of getContentUri about every change. Method
 * METHOD_GET_NOTIFICATION_COUNT answers with their number in EXTRA_KEY_NOTIFICATIONS.
 */
public class NotificationListeningProvider extends ContentProvider {
    /**
     * Insertion-ordered set: a key posted twice is stored once and sends no second notification.
     */
    private final Set<String> keys = new LinkedHashSet<>();

    public static Uri getContentUri() {
        // Authority is the package name plus .notification_listening; the provider's declared
        // authority has to match it.
        return Uri.parse("content://" + ApplicationHolder.getContext().getPackageName() + ".notification_listening/notifications");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Bundle call(String method, String arg, Bundle extras) {
        // Any other method name gets null, not a zero count.
        if (!"METHOD_GET_NOTIFICATION_COUNT".equals(method)) {
            return null;
        }
        Bundle result = new Bundle();
        result.putInt("EXTRA_KEY_NOTIFICATIONS", keys.size());
        return result;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String key = values.getAsString("key");
        if (keys.add(key)) {
            getContext().getContentResolver().notifyChange(getContentUri(), null);
        }
        // The returned URI is always getContentUri() plus the key, even when the key was already
        // stored; the uri argument is not used.
        return Uri.withAppendedPath(getContentUri(), key);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only the last path segment counts; an unknown key returns 0 and sends no notification.
        if (!keys.remove(uri.getLastPathSegment())) {
            return 0;
        }
        getContext().getContentResolver().notifyChange(getContentUri(), null);
        return 1;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
