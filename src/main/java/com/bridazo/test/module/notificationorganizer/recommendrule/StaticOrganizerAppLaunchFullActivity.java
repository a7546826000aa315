/*
 * Shows the notification organizer promotion as a full-screen activity with its own flash button,
 * close button and access poll. The action click runs the same enable, poll, guide and click-count
 * sequence as the recommendation cards, logged under "AppLaunchFull". onCreate records one
 * promoted view, and onDestroy stops the button flashing. The handler belongs to this activity
 * instance, and nothing here removes its messages, so polling and the timeout carry on after
 * finish.
 */
package com.bridazo.test.module.notificationorganizer.recommendrule;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ihs.app.analytics.Analytics;
import com.ihs.app.framework.ApplicationHolder;
import com.ihs.commons.utils.PreferenceHelper;
import com.bridazo.test.AppBaseActivity;
import com.bridazo.test.util.StatusBarUtils;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.notificationorganizer.NotificationAccessUtils;
import com.bridazo.test.module.notificationorganizer.NotificationListenerProcessActivity;
import com.bridazo.test.module.notificationorganizer.OrganizerServiceHelper;
import com.bridazo.test.module.notificationorganizer.activity.OrganizerBlockedActivity;
import com.bridazo.test.module.notificationorganizer.data.NotificationOrganizerProvider;
import com.bridazo.test.permission.PermissionGuideManager;
import com.bridazo.test.view.FlashButton;
import com.powertools.booster.R;

public class StaticOrganizerAppLaunchFullActivity extends AppBaseActivity {
    private FlashButton flashButton;

    // 100 polls every second until notification access is granted, 101 stops polling after two minutes
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    if (NotificationAccessUtils.isAccessGranted(ApplicationHolder.getContext())) {
                        PermissionGuideManager.getInstance().dismissGuide();

                        AppLockProvider.removeIgnoredPackage("com.android.settings");
                        NotificationListenerProcessActivity.stopProcess();
                        OrganizerServiceHelper.startService();

                        Intent startOrganizerIntent = new Intent(ApplicationHolder.getContext(), OrganizerBlockedActivity.class);
                        startOrganizerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        ApplicationHolder.getContext().startActivity(startOrganizerIntent);
                    } else {
                        sendEmptyMessageDelayed(100, 1000);
                    }
                    break;

                case 101:
                    AppLockProvider.removeIgnoredPackage("com.android.settings");
                    removeMessages(100);
                    break;
            }
        }
    };

    /**
     * Hook from AppBaseActivity; this screen gets a white status bar.
     */
    @Override
    protected final void setupStatusBarColor() {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iv);

        // Removes the window's own background so only the layout's background is drawn.
        getWindow().setBackgroundDrawable(null);
        flashButton = (FlashButton) findViewById(R.id.ama);
        flashButton.setRepeatCount(10);
        flashButton.startFlash();
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NotificationOrganizerProvider.setEnabled(true);

                // Clearing both messages first keeps a single poll chain and a single two-minute
                // timeout across repeated clicks.
                handler.removeMessages(100);
                handler.removeMessages(101);
                handler.sendEmptyMessageDelayed(100, 1000);
                handler.sendEmptyMessageDelayed(101, 120000);
                AppLockProvider.addIgnoredPackage("com.android.settings");
                NotificationListenerProcessActivity.startProcess();

                PermissionGuideManager.getInstance().showGuide(ApplicationHolder.getContext(), ApplicationHolder.getContext().getString(R.string.f9, ApplicationHolder.getContext().getString(R.string.ch)),
                        1002);

                PreferenceHelper organizerPreferences = PreferenceHelper.getInstance(ApplicationHolder.getContext(), "optimizer_notification_organizer_content");
                organizerPreferences.putInt("ORGANIZER_CLICKED_COUNT",
                        organizerPreferences.getInt("ORGANIZER_CLICKED_COUNT", 0) + 1);
                Analytics.logEventWithParam("Content_Clicked", "Placement_Content", "AppLaunchFull" + "_NotificationOrganizer");
            }
        });

        // The close button only finishes the activity; it does not enable the organizer or change
        // any counters.
        findViewById(R.id.u6).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
                // Called right after finish so the close has no exit animation.
                overridePendingTransition(0, 0);
            }
        });

        // Repeats the bookkeeping of logPromotedView inline, since that method is private to
        // OrganizerRecommendRule.
        PreferenceHelper preferences = PreferenceHelper.getInstance(ApplicationHolder.getContext(), "optimizer_notification_organizer_content");
        preferences.putInt("ORGANIZER_HAS_PROMOTED_COUNT",
                preferences.getInt("ORGANIZER_HAS_PROMOTED_COUNT", 0) + 1);
        preferences.commitLong("ORGANIZER_LAST_PROMOTED_TIME", System.currentTimeMillis());
        Analytics.logEventWithParam("Content_Viewed", "Placement_Content","AppLaunchFull" + "_NotificationOrganizer");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the flash by clearing its flag once the activity is destroyed.
        if (flashButton != null) {
            flashButton.isFlashing = false;
        }
    }
}
