/*
 * Fills the panel with the count of caught notifications, fetched from
 * NotificationListeningProvider at inflation. Taps on the count and on the settings button become
 * item and settings clicks. The count is read once and is not refreshed while the panel stays up.
 */
package com.bridazo.test.module.smartlocker.locker.vitalnotification;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ihs.commons.utils.ContentProviderUtils;
import com.bridazo.test.module.notificationorganizer.NotificationListeningProvider;
import com.powertools.booster.R;

/**
 * The vital-notification panel: how many vital notifications were caught, with a settings button.
 */
public class VitalNotificationListView extends VitalNotificationPanel {

    public VitalNotificationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs on the thread that inflates the view, which waits until the provider answers.
        Bundle result = ContentProviderUtils.call(NotificationListeningProvider.getContentUri(), "METHOD_GET_NOTIFICATION_COUNT", null, null);
        TextView countView = (TextView) findViewById(R.id.locker_vital_count);
        // A null bundle and a missing EXTRA_KEY_NOTIFICATIONS both show 0. For example, a bundle
        // holding 3 fills the string's placeholder with 3.
        countView.setText(getResources().getString(R.string.locker_vital_count, result == null ? 0 : result.getInt("EXTRA_KEY_NOTIFICATIONS", 0)));
        countView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick();
                }
            }
        });
        findViewById(R.id.locker_vital_setting).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSettingClick();
                }
            }
        });
    }
}
