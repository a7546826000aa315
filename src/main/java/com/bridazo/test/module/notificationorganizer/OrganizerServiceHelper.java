/*
 * Starts NotificationOrganizerService from the application context that ApplicationHolder holds,
 * so a caller can start it without passing a Context of its own.
 */
package com.bridazo.test.module.notificationorganizer;

import android.content.Context;
import android.content.Intent;

import com.ihs.app.framework.ApplicationHolder;

/**
 * Starts the notification organizer's service.
 */
public final class OrganizerServiceHelper {

    public static void startService() {
        Context context = ApplicationHolder.getContext();
        context.startService(new Intent(context, NotificationOrganizerService.class));
    }
}
