/*
 * Adds the allow button's handler on top of the close and background handlers wired by
 * VitalNotificationPanel, whose onFinishInflate must run first.
 */
package com.bridazo.test.module.smartlocker.locker.vitalnotification;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;

import com.powertools.booster.R;

/**
 * Asks for notification access; its button opens the system's notification-access settings and
 * counts as an item click.
 */
public class VitalNotificationGuideView extends VitalNotificationPanel {

    public VitalNotificationGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.locker_vital_allow).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed when getContext() is not an
                // Activity, a case Android otherwise rejects.
                getContext().startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                // With a null listener the settings still open; only the notification to the host
                // is skipped.
                if (listener != null) {
                    listener.onItemClick();
                }
            }
        });
    }
}
