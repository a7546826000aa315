/*
 * Shows a full-screen promotion that leads the user to grant either usage access or accessibility,
 * chosen by a type string in the launching intent. launch builds that intent, and onCreate reads
 * the type and placement name back. It then records that the promotion was shown and wires the
 * flashing button to the grant flow. A click registers a monitor listener, adds the settings
 * package to AppLockProvider's ignored list, opens settings with a guide overlay, and posts a
 * two-minute timeout on the shared handler. Either the grant callback or the timeout then undoes
 * the ignore entry and unregisters the listener.
 */
package com.bridazo.test.permission.recommendrule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.ihs.app.analytics.Analytics;
import com.ihs.app.framework.ApplicationHolder;
import com.ihs.commons.utils.PreferenceHelper;
import com.ihs.device.accessibility.service.AccessibilityMonitor;
import com.ihs.device.clean.accessibility.task.SettingLaunchpad;
import com.ihs.device.monitor.topapp.UsageAccessMonitor;
import com.bridazo.test.AppBaseActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.permission.PermissionGuideManager;
import com.bridazo.test.permission.UsageAccessProcessActivity;
import com.bridazo.test.util.PermissionUtils;
import com.bridazo.test.util.StatusBarUtils;
import com.bridazo.test.view.FlashButton;
import com.powertools.booster.R;

/**
 * The usage-access branch always finishes after a click, and the accessibility branch finishes
 * unless the permission is already granted. The work that outlives the activity therefore runs
 * from the handler queue and the monitor singletons.
 */
public class PermissionForAppLaunchFullActivity extends AppBaseActivity {

    /**
     * Created on the thread that runs onCreate, so its posts go to that looper. It carries only
     * the two-minute timeouts, which is why the success callbacks can clear it wholesale.
     */
    Handler handler = new Handler();

    /**
     * Always requests the usage-access type, so the accessibility branch in onCreate runs only for
     * an intent that carries TYPE_ACCESSIBILITY. The placement name becomes the prefix of every
     * analytics parameter; for example, "AppLaunchFull" gives "AppLaunchFull_UsageAccess".
     */
    public static void launch(Activity activity, String placementName) {
        Intent intent = new Intent(activity, PermissionForAppLaunchFullActivity.class);
        intent.putExtra("INTENT_EXTRA_PERMISSION_TYPE", "TYPE_USAGE_ACCESS");
        intent.putExtra("INTENT_EXTRA_PLACEMENT_NAME", placementName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.iw);
        // Removes the window's default background, so only the inflated layout paints the screen.
        getWindow().setBackgroundDrawable(null);

        // Both extras are final locals because the click listener and the grant callbacks capture
        // them and read them long after onCreate returns.
        final String type = getIntent().getStringExtra("INTENT_EXTRA_PERMISSION_TYPE");
        final String placementName = getIntent().getStringExtra("INTENT_EXTRA_PLACEMENT_NAME");
        ImageView closeButton = (ImageView) findViewById(R.id.u6);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FlashButton btnView = (FlashButton) findViewById(R.id.ama);
        btnView.setRepeatCount(10);
        btnView.startFlash();
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case "TYPE_ACCESSIBILITY":
                        // When accessibility is already granted, nothing is registered and the
                        // activity stays open; only the Content_Clicked event below is logged.
                        if (!PermissionUtils.isAccessibilityGranted()) {
                            // Only onServiceEnabled has a body, so events and errors are ignored,
                            // and the timeout is the one other path that unregisters this
                            // listener.
                            final com.ihs.device.accessibility.service.AccessibilityListener listener = new com.ihs.device.accessibility.service.AccessibilityListener() {
                                @Override
                                public void onEvent(AccessibilityEvent accessibilityEvent) {

                                }

                                @Override
                                public void onError(int code, String message) {

                                }

                                @Override
                                public void onServiceEnabled() {
                                    AccessibilityMonitor.getInstance().removeListener(this);
                                    // Passing null clears every pending post on this handler,
                                    // which cancels the two-minute timeout so it does not repeat
                                    // the cleanup done here.
                                    handler.removeCallbacksAndMessages(null);
                                    AppLockProvider.removeIgnoredPackage("com.android.settings");
                                    // Paired with SettingLaunchpad.openAccessibilitySettings() on the click path.
                                    SettingLaunchpad.closeSettings();
                                    PermissionGuideManager.getInstance().dismissGuide();
                                    Toast.makeText(ApplicationHolder.getContext(), R.string.rl, Toast.LENGTH_SHORT).show();
                                    Analytics.logEventWithParam("Toast_Content_GrantSuccessfully", "Placement_Content", placementName + "_Accessibility");
                                }
                            };
                            // The listener is registered before settings opens, so an enable that
                            // happens on the settings screen reaches it.
                            AccessibilityMonitor.getInstance().addListener(listener);
                            // The settings package stays on AppLockProvider's ignored list while
                            // the flow runs; both the success callback and the timeout remove it
                            // again.
                            AppLockProvider.addIgnoredPackage("com.android.settings");
                            SettingLaunchpad.openAccessibilitySettings();
                            // Placement "UninstallAlert" gets its own guide text (R.string.lj);
                            // every other placement uses R.string.l6, the same text the
                            // usage-access flow shows.
                            if (TextUtils.equals(placementName, "UninstallAlert")) {
                                PermissionGuideManager.getInstance().showGuide(ApplicationHolder.getContext(),
                                        ApplicationHolder.getContext().getString(R.string.lj), 1003);
                            } else {
                                PermissionGuideManager.getInstance().showGuide(ApplicationHolder.getContext(),
                                        ApplicationHolder.getContext().getString(R.string.l6), 1003);
                            }
                            // Stop waiting for the grant after two minutes
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppLockProvider.removeIgnoredPackage("com.android.settings");
                                    if (listener != null) {
                                        AccessibilityMonitor.getInstance().removeListener(listener);
                                    }
                                }
                            }, 120000);
                            // A missing key reads as 0, so the first click stores 1 and the third
                            // stores 3.
                            PreferenceHelper prefs =PreferenceHelper.getInstance(ApplicationHolder.getContext(), "optimizer_accessibility_content");
                            prefs.putInt("ACCESSIBILITY_CLICKED_COUNT", prefs.getInt("ACCESSIBILITY_CLICKED_COUNT", 0) + 1);
                            // Finishing does not cancel the timeout or the listener, because both
                            // were handed to the handler queue and the monitor singleton.
                            finish();
                        }
                        Analytics.logEventWithParam("Content_Clicked", "Placement_Content", placementName + "_Accessibility");
                        break;
                    // There is no already-granted check here, so every click starts the flow and
                    // finishes the activity.
                    case "TYPE_USAGE_ACCESS":
                        final com.ihs.device.monitor.topapp.UsageAccessListener listener = new com.ihs.device.monitor.topapp.UsageAccessListener() {
                            @Override
                            public void onUsageAccessChecked(boolean isSuccessful) {
                                if (isSuccessful) {
                                    // Cleanup runs only for a successful check; an unsuccessful
                                    // one leaves the listener registered until the timeout removes
                                    // it.
                                    UsageAccessMonitor.getInstance().removeListener(this);
                                    handler.removeCallbacksAndMessages(null);
                                    AppLockProvider.removeIgnoredPackage("com.android.settings");
                                    UsageAccessProcessActivity.finishProcess();
                                    PermissionGuideManager.getInstance().dismissGuide();
                                    Toast.makeText(ApplicationHolder.getContext(), R.string.rl, Toast.LENGTH_SHORT).show();
                                    Analytics.logEventWithParam("Toast_Content_GrantSuccessfully", "Placement_Content", placementName + "_UsageAccess");
                                }
                            }
                        };
                        UsageAccessMonitor.getInstance().addListener(listener);
                        AppLockProvider.addIgnoredPackage("com.android.settings");
                        UsageAccessProcessActivity.startProcess();
                        PermissionGuideManager.getInstance().showGuide(ApplicationHolder.getContext(),
                                ApplicationHolder.getContext().getString(R.string.l6), 1001);
                        // Stop waiting for the grant after two minutes
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppLockProvider.removeIgnoredPackage("com.android.settings");
                                if (listener != null) {
                                    UsageAccessMonitor.getInstance().removeListener(listener);
                                }
                            }
                        }, 120000);
                        PreferenceHelper
                                prefs = PreferenceHelper.getInstance(ApplicationHolder.getContext(), "optimizer_usage_access_content");
                        prefs.putInt("USAGE_ACCESS_CLICKED_COUNT", prefs.getInt("USAGE_ACCESS_CLICKED_COUNT", 0) + 1);
                        // finish only schedules the teardown, so the Content_Clicked event on the
                        // next line still runs.
                        finish();
                        Analytics.logEventWithParam("Content_Clicked", "Placement_Content", placementName + "_UsageAccess");
                        break;
                }
            }
        });

        // Runs on each onCreate, including a recreation, and each run counts as one more
        // promotion. The last-promoted time is overwritten with the current wall-clock
        // milliseconds.
        switch (type) {
            case "TYPE_ACCESSIBILITY":
                PreferenceHelper prefs =PreferenceHelper.getInstance(ApplicationHolder.getContext(), "optimizer_accessibility_content");
                prefs.putInt("ACCESSIBILITY_HAS_PROMOTED_COUNT", prefs.getInt("ACCESSIBILITY_HAS_PROMOTED_COUNT", 0) + 1);
                prefs.commitLong("ACCESSIBILITY_LAST_PROMOTED_TIME", System.currentTimeMillis());
                Analytics.logEventWithParam("Content_Viewed", "Placement_Content", placementName + "_Accessibility");
                break;
            case "TYPE_USAGE_ACCESS":
                prefs = PreferenceHelper.getInstance(ApplicationHolder.getContext(), "optimizer_usage_access_content");
                prefs.putInt("USAGE_ACCESS_HAS_PROMOTED_COUNT", prefs.getInt("USAGE_ACCESS_HAS_PROMOTED_COUNT", 0) + 1);
                prefs.commitLong("USAGE_ACCESS_LAST_PROMOTED_TIME", System.currentTimeMillis());
                Analytics.logEventWithParam("Content_Viewed", "Placement_Content", placementName + "_UsageAccess");
                break;
        }
    }

    /**
     * Final override of the base activity's status-bar hook; the colour comes from resources and
     * does not depend on the permission type.
     */
    @Override
    protected final void setupStatusBarColor() {
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.j2));
    }

}
