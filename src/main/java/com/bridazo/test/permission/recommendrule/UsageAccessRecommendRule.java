/*
 * Supplies the usage-access promotion to many placements: each getXView method inflates a layout,
 * fills in text and attaches clickable views that start the same grant flow. A click registers a
 * UsageAccessListener, adds the settings package to AppLockProvider's ignored list, starts
 * UsageAccessProcessActivity's process, shows a guide, and posts a two-minute timeout on the
 * shared handler. A successful check or the timeout undoes these steps. Building a view calls
 * recordPromoted and logs Content_Viewed, and a click bumps a click counter and notifies the
 * caller's callback.
 */
package com.bridazo.test.permission.recommendrule;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ihs.app.analytics.Analytics;
import com.ihs.app.framework.ApplicationHolder;
import com.ihs.commons.utils.PreferenceHelper;
import com.ihs.device.monitor.topapp.UsageAccessMonitor;
import com.bridazo.test.callback.ModuleCallback;
import com.bridazo.test.main.promote.launch.AppLaunchAlertContent;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.smartlocker.recommendrule.RecommendRuleItem;
import com.bridazo.test.permission.PermissionGuideManager;
import com.bridazo.test.permission.UsageAccessProcessActivity;
import com.bridazo.test.view.FlashButton;
import com.powertools.booster.R;

import java.util.Random;

/**
 * One object answers for every placement interface it implements. The same handler and
 * promoteButton field serve all of them.
 */
public final class UsageAccessRecommendRule implements AppLaunchAlertContent, com.bridazo.test.module.promote.recommendrule.donepagealert.DonePageAlertContent,
        com.bridazo.test.module.junkclean.residualjunk.UninstallAlertContent, com.bridazo.test.main.promote.common.PromoteContent, RecommendRuleItem,
        com.bridazo.test.main.promote.back.MainBackContent, com.bridazo.test.main.promote.full.AppLaunchFullContent, com.bridazo.test.luckydraw.promote.LuckyDrawContent, com.bridazo.test.module.fastboost.promote.FastBoostContent {

    /**
     * Holds the flashing button of the most recently built view only, because each
     * getUninstallAlertView, createPromoView, getLuckyDrawView and getFastBoostView call
     * overwrites it. getSmartLockView's buttons are never stored here, so release stops at most
     * one button.
     */
    private FlashButton promoteButton;
    /**
     * Shared by all views this instance builds. Any success callback calls
     * removeCallbacksAndMessages(null) on it, which drops the pending timeouts of all earlier
     * clicks, not only its own.
     */
    Handler handler = new Handler();


    /**
     * Returns the same string this class passes to every onActionClicked call.
     */
    @Override
    public String getContentName() {
        return "UsageAccess";
    }

    @Override
    public View getUninstallAlertView(final ModuleCallback callback) {
        // Inflated with a null parent, so the caller attaches the returned view itself, and the
        // XML root's layout params are ignored.
        View moduleInfoView = LayoutInflater.from(ApplicationHolder.getContext()).inflate(R.layout.ic, null);

        AppCompatImageView icon = (AppCompatImageView) moduleInfoView.findViewById(R.id.akw);
        icon.setImageResource(R.drawable.w3);

        TextView title = (TextView) moduleInfoView.findViewById(R.id.akx);
        title.setText(ApplicationHolder.getContext().getString(R.string.s0));

        TextView description = (TextView) moduleInfoView.findViewById(R.id.aky);
        // The number is random on each call: nextInt(300) yields 0 to 299, so the text shows 200
        // to 499; for example, a draw of 87 shows 287.
        description.setText(ApplicationHolder.getContext().getString(R.string.rt,
                String.valueOf(new Random().nextInt(300) + 200)));
        promoteButton = (FlashButton) moduleInfoView.findViewById(R.id.akz);
        promoteButton.setText(ApplicationHolder.getContext().getString(R.string.yy));
        // The "sans-serif-medium" family is requested only on Lollipop and later; older versions
        // get the plain sans-serif typeface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            promoteButton.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } else {
            promoteButton.setTypeface(Typeface.SANS_SERIF);
        }
        promoteButton.setRepeatCount(10);
        promoteButton.startFlash();
        promoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new listener is created on each click, so repeated clicks register several
                // listeners, and each removes only itself on success.
                final com.ihs.device.monitor.topapp.UsageAccessListener listener = new com.ihs.device.monitor.topapp.UsageAccessListener() {
                    @Override
                    public void onUsageAccessChecked(boolean isSuccessful) {
                        if (isSuccessful) {
                            // Inside the anonymous class, this is the listener itself, the same
                            // object handed over below. removeListener therefore gets the instance
                            // that was registered.
                            UsageAccessMonitor.getInstance().removeListener(this);
                            handler.removeCallbacksAndMessages(null);
                            AppLockProvider.removeIgnoredPackage("com.android.settings");
                            UsageAccessProcessActivity.finishProcess();
                            PermissionGuideManager.getInstance().dismissGuide();
                            Toast.makeText(ApplicationHolder.getContext(), R.string.rl, Toast.LENGTH_SHORT).show();
                            Analytics.logEventWithParam("Toast_Content_GrantSuccessfully", "Placement_Content", "UninstallAlert_UsageAccess");
                        }
                    }
                };
                // The listener is added before the settings process starts, so a check reported
                // during the flow reaches it.
                UsageAccessMonitor.getInstance().addListener(listener);
                // Every path that ends the flow, success or timeout, removes this ignore entry
                // again.
                AppLockProvider.addIgnoredPackage("com.android.settings");
                // UsageAccessProcessActivity.finishProcess in the success callback is the
                // counterpart of this start.
                UsageAccessProcessActivity.startProcess();
                PermissionGuideManager.getInstance().showGuide(ApplicationHolder.getContext(),
                        ApplicationHolder.getContext().getString(R.string.l6), 1001);
                // Stop waiting for the grant after two minutes
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs two minutes after the click even if the view has been dismissed. It
                        // undoes the ignore entry and passes the listener to removeListener, as
                        // the success path does.
                        AppLockProvider.removeIgnoredPackage("com.android.settings");
                        if (listener != null) {
                            com.ihs.device.monitor.topapp.UsageAccessMonitor.getInstance().removeListener(listener);
                        }
                    }
                }, 120 * 1000);
                // A missing key reads as 0, so the first click stores 1.
                PreferenceHelper prefs = PreferenceHelper.getInstance(ApplicationHolder.getContext(), "optimizer_usage_access_content");
                prefs.putInt("USAGE_ACCESS_CLICKED_COUNT", prefs.getInt("USAGE_ACCESS_CLICKED_COUNT", 0) + 1);
                // The callback is optional; with null the flow still starts, and only the
                // notification is skipped.
                if (callback != null) {
                    callback.onActionClicked("UsageAccess");
                }
                Analytics.logEventWithParam("Content_Clicked", "Placement_Content", "UninstallAlert_UsageAccess");
            }
        });
        // Counted and logged when the view is built, not when it appears on screen, so a view
        // built but never displayed still counts.
        recordPromoted();
        Analytics.logEventWithParam("Content_Viewed", "Placement_Content", "UninstallAlert_UsageAccess");
        return moduleInfoView;
    }

    /**
     * Hands off to the activity, which always requests the usage-access type and tags its events
     * with "AppLaunchFull".
     */
    @Override
    public void launchFullScreen(Activity activity) {
        PermissionForAppLaunchFullActivity.launch(activity, "AppLaunchFull");
    }


    /**
     * Stops flashing only on the button currently in promoteButton; listeners and timeouts from
     * earlier clicks keep running.
     */
    @Override
    public void release() {
        if (promoteButton != null) {
            promoteButton.isFlashing = false;
        }
    }

    /**
     * Shares createPromoView with the app-launch and main-back placements; only the placement name
     * differs, giving "DonePageAlert_UsageAccess" in analytics.
     */
    @Override
    public View getDonePageAlertView(final ModuleCallback callback) {

        final String placementName = "DonePageAlert";

        return createPromoView(callback, placementName);
    }

    /**
     * Common builder for three alert placements, with the same body as getLuckyDrawView. The
     * difference is that the placement name here is fixed when the view is built.
     */
    private View createPromoView(final ModuleCallback callback, final String placementName) {
        View alertView = LayoutInflater.from(ApplicationHolder.getContext()).inflate(R.layout.iy, null);

        TextView description = (TextView) alertView.findViewById(R.id.am5);
        description.setText(R.string.ry);

        promoteButton = (FlashButton) alertView.findViewById(R.id.ama);
        promoteButton.setRepeatCount(10);
        promoteButton.startFlash();
        promoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final com.ihs.device.monitor.topapp.UsageAccessListener listener = new com.ihs.device.monitor.topapp.UsageAccessListener() {
                    @Override
                    public void onUsageAccessChecked(boolean isSuccessful) {
                        if (isSuccessful) {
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
                            com.ihs.device.monitor.topapp.UsageAccessMonitor.getInstance().removeListener(listener);
                        }
                    }
                }, 120 * 1000);
                PreferenceHelper prefs = PreferenceHelper.getInstance(ApplicationHolder.getContext(), "optimizer_usage_access_content");
                prefs.putInt("USAGE_ACCESS_CLICKED_COUNT", prefs.getInt("USAGE_ACCESS_CLICKED_COUNT", 0) + 1);
                if (callback != null) {
                    callback.onActionClicked("UsageAccess");
                }
                Analytics.logEventWithParam("Content_Clicked", "Placement_Content", placementName + "_UsageAccess");
            }
        });
        // Closing sends the same "UsageAccess" action as the grant button, so the callback cannot
        // tell a dismissal from a click. Closing neither starts the flow nor touches the click
        // counter.
        View closeButton = alertView.findViewById(R.id.u6);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onActionClicked("UsageAccess");
                }
            }
        });
        recordPromoted();
        Analytics.logEventWithParam("Content_Viewed", "Placement_Content", placementName + "_UsageAccess");
        return alertView;
    }

    /**
     * Events from this view carry "AppLaunchAlert_UsageAccess".
     */
    @Override
    public View getAppLaunchAlertView(final ModuleCallback callback) {

        final String placementName = "AppLaunchAlert";
        return createPromoView(callback, placementName);
    }

    /**
     * Events from this view carry "MainBackLauncher_UsageAccess".
     */
    @Override
    public View getMainBackView(final ModuleCallback callback) {
        final String placementName = "MainBackLauncher";
        return createPromoView(callback, placementName);
    }

    /**
     * The smart-lock layout has two entry points, the settings icon and the activate button, with
     * identical click bodies. Both count as clicks and both report "SmartLock_UsageAccess".
     */
    @Override
    public View getSmartLockView(final ModuleCallback callback) {
        View moduleInfoView = LayoutInflater.from(ApplicationHolder.getContext()).inflate(R.layout.ig, null);
        TextView modulePromoteDescription = (TextView) moduleInfoView.findViewById(R.id.ala);
        modulePromoteDescription.setText(R.string.s1);
        View settingIcon = moduleInfoView.findViewById(R.id.al8);

        TextView smartLockUsageAccess = (TextView) moduleInfoView.findViewById(R.id.alb);
        smartLockUsageAccess.setText(R.string.ru);

        settingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final com.ihs.device.monitor.topapp.UsageAccessListener listener = new com.ihs.device.monitor.topapp.UsageAccessListener() {
                    @Override
                    public void onUsageAccessChecked(boolean isSuccessful) {
                        if (isSuccessful) {
                            UsageAccessMonitor.getInstance().removeListener(this);
                            handler.removeCallbacksAndMessages(null);
                            AppLockProvider.removeIgnoredPackage("com.android.settings");
                            UsageAccessProcessActivity.finishProcess();
                            PermissionGuideManager.getInstance().dismissGuide();
                            Toast.makeText(ApplicationHolder.getContext(), R.string.rl, Toast.LENGTH_SHORT).show();
                            Analytics.logEventWithParam("Toast_Content_GrantSuccessfully", "Placement_Content", "SmartLock_UsageAccess");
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
                            com.ihs.device.monitor.topapp.UsageAccessMonitor.getInstance().removeListener(listener);
                        }
                    }
                }, 120 * 1000);
                PreferenceHelper prefs = PreferenceHelper.getInstance(ApplicationHolder.getContext(), "optimizer_usage_access_content");
                prefs.putInt("USAGE_ACCESS_CLICKED_COUNT", prefs.getInt("USAGE_ACCESS_CLICKED_COUNT", 0) + 1);
                if (callback != null) {
                    callback.onActionClicked("UsageAccess");
                }
                Analytics.logEventWithParam("Content_Clicked", "Placement_Content",  "SmartLock_UsageAccess");
            }
        });

        // The braces only scope the setText call and change nothing. The button is a local, so
        // release never stops its flash.
        FlashButton activateButton = (FlashButton) moduleInfoView.findViewById(R.id.alc);
        {
            activateButton.setText(R.string.yy);
        }
        activateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final com.ihs.device.monitor.topapp.UsageAccessListener listener = new com.ihs.device.monitor.topapp.UsageAccessListener() {
                    @Override
                    public void onUsageAccessChecked(boolean isSuccessful) {
                        if (isSuccessful) {
                            UsageAccessMonitor.getInstance().removeListener(this);
                            handler.removeCallbacksAndMessages(null);
                            AppLockProvider.removeIgnoredPackage("com.android.settings");
                            UsageAccessProcessActivity.finishProcess();
                            PermissionGuideManager.getInstance().dismissGuide();
                            Toast.makeText(ApplicationHolder.getContext(), R.string.rl, Toast.LENGTH_SHORT).show();
                            Analytics.logEventWithParam("Toast_Content_GrantSuccessfully", "Placement_Content", "SmartLock_UsageAccess");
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
                            com.ihs.device.monitor.topapp.UsageAccessMonitor.getInstance().removeListener(listener);
                        }
                    }
                }, 120 * 1000);
                PreferenceHelper prefs = PreferenceHelper.getInstance(ApplicationHolder.getContext(), "optimizer_usage_access_content");
                prefs.putInt("USAGE_ACCESS_CLICKED_COUNT", prefs.getInt("USAGE_ACCESS_CLICKED_COUNT", 0) + 1);
                if (callback != null) {
                    callback.onActionClicked("UsageAccess");
                }
                Analytics.logEventWithParam("Content_Clicked", "Placement_Content", "SmartLock_UsageAccess");
            }
        });
        // Flashing starts after the listener is attached, the reverse of the other builders. Both
        // steps happen before the view is returned, so the order has no effect.
        activateButton.setRepeatCount(10);
        activateButton.startFlash();

        recordPromoted();
        Analytics.logEventWithParam("Content_Viewed", "Placement_Content", "SmartLock_UsageAccess");
        return moduleInfoView;
    }

    /**
     * The lucky-draw callback supplies the placement name. It is read once at build time for
     * Content_Viewed and again on each click for the click and grant events.
     */
    @Override
    public View getLuckyDrawView(final com.bridazo.test.luckydraw.promote.LuckyDrawCallback moduleItem) {
        View promoView = LayoutInflater.from(ApplicationHolder.getContext()).inflate(R.layout.iy, null);
        TextView description = (TextView) promoView.findViewById(R.id.am5);
        description.setText(R.string.ry);
        promoteButton = (FlashButton) promoView.findViewById(R.id.ama);
        promoteButton.setRepeatCount(10);
        promoteButton.startFlash();
        promoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so the grant event uses the name the callback reports then.
                final String placementName = moduleItem.getPlacementName();
                final com.ihs.device.monitor.topapp.UsageAccessListener listener = new com.ihs.device.monitor.topapp.UsageAccessListener() {
                    @Override
                    public void onUsageAccessChecked(boolean isSuccessful) {
                        if (isSuccessful) {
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
                            com.ihs.device.monitor.topapp.UsageAccessMonitor.getInstance().removeListener(listener);
                        }
                    }
                }, 120 * 1000);
                PreferenceHelper prefs = PreferenceHelper.getInstance(ApplicationHolder.getContext(), "optimizer_usage_access_content");
                prefs.putInt("USAGE_ACCESS_CLICKED_COUNT", prefs.getInt("USAGE_ACCESS_CLICKED_COUNT", 0) + 1);
                if (moduleItem != null) {
                    moduleItem.onActionClicked("UsageAccess");
                }
                Analytics.logEventWithParam("Content_Clicked", "Placement_Content", placementName+ "_UsageAccess");
            }
        });

        // As in createPromoView, closing reports the same "UsageAccess" action as a click without
        // starting the flow.
        View closeButton = promoView.findViewById(R.id.u6);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moduleItem != null) {
                    moduleItem.onActionClicked("UsageAccess");
                }
            }
        });
        recordPromoted();
        Analytics.logEventWithParam("Content_Viewed", "Placement_Content", moduleItem.getPlacementName() + "_UsageAccess");
        return promoView;
    }

    /**
     * Uses the same card layout as the uninstall alert, but with fixed title and description
     * resources instead of a random number.
     */
    @Override
    public View getFastBoostView(final com.bridazo.test.module.fastboost.promote.FastBoostCallback moduleItem) {
        View moduleInfoView = LayoutInflater.from(ApplicationHolder.getContext()).inflate(R.layout.ic, null);

        AppCompatImageView icon = (AppCompatImageView) moduleInfoView.findViewById(R.id.akw);
        icon.setImageResource(R.drawable.w3);

        TextView title = (TextView) moduleInfoView.findViewById(R.id.akx);
        title.setText(ApplicationHolder.getContext().getString(R.string.rz));

        TextView description = (TextView) moduleInfoView.findViewById(R.id.aky);
        description.setText(ApplicationHolder.getContext().getString(R.string.rs));
        promoteButton = (FlashButton) moduleInfoView.findViewById(R.id.akz);
        promoteButton.setText(ApplicationHolder.getContext().getString(R.string.yy));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            promoteButton.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } else {
            promoteButton.setTypeface(Typeface.SANS_SERIF);
        }
        promoteButton.setRepeatCount(10);
        promoteButton.startFlash();
        promoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final com.ihs.device.monitor.topapp.UsageAccessListener listener = new com.ihs.device.monitor.topapp.UsageAccessListener() {
                    @Override
                    public void onUsageAccessChecked(boolean isSuccessful) {
                        if (isSuccessful) {
                            UsageAccessMonitor.getInstance().removeListener(this);
                            handler.removeCallbacksAndMessages(null);
                            AppLockProvider.removeIgnoredPackage("com.android.settings");
                            UsageAccessProcessActivity.finishProcess();
                            PermissionGuideManager.getInstance().dismissGuide();
                            Toast.makeText(ApplicationHolder.getContext(), R.string.rl, Toast.LENGTH_SHORT).show();
                            // The grant event uses the fixed name "FastBoost_UsageAccess", while
                            // the view and click events take the name from moduleItem.
                            Analytics.logEventWithParam("Toast_Content_GrantSuccessfully", "Placement_Content", "FastBoost_UsageAccess");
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
                            com.ihs.device.monitor.topapp.UsageAccessMonitor.getInstance().removeListener(listener);
                        }
                    }
                }, 120 * 1000);
                PreferenceHelper prefs = PreferenceHelper.getInstance(ApplicationHolder.getContext(), "optimizer_usage_access_content");
                prefs.putInt("USAGE_ACCESS_CLICKED_COUNT", prefs.getInt("USAGE_ACCESS_CLICKED_COUNT", 0) + 1);
                if (moduleItem != null) {
                    moduleItem.onActionClicked("UsageAccess");
                }
                Analytics.logEventWithParam("Content_Clicked", "Placement_Content", moduleItem.getPlacementName() + "_UsageAccess");
            }
        });
        recordPromoted();
        Analytics.logEventWithParam("Content_Viewed", "Placement_Content", moduleItem.getPlacementName() + "_UsageAccess");
        return moduleInfoView;
    }

    /**
     * Static because it touches only the preference file, not instance state.
     * PermissionForAppLaunchFullActivity updates the same file and keys for its usage-access type,
     * so both add to one total.
     */
    private static void recordPromoted() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(ApplicationHolder.getContext(), "optimizer_usage_access_content");
        // Increments the shown counter from a default of 0 (for example, 4 becomes 5), then stamps
        // the current wall-clock time in milliseconds.
        prefs.putInt("USAGE_ACCESS_HAS_PROMOTED_COUNT", prefs.getInt("USAGE_ACCESS_HAS_PROMOTED_COUNT", 0) + 1);
        prefs.commitLong("USAGE_ACCESS_LAST_PROMOTED_TIME", System.currentTimeMillis());
    }
}
