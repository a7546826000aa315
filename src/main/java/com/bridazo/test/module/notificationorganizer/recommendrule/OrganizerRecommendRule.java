/*
 * Builds the promotional card views that ask the user to turn on the notification organizer, for
 * the placements that host it: lucky draw, app lock, fast boost, uninstall alert, app launch
 * alert, back-to-launcher, smart lock, done page and intruder selfie. Every action click runs the
 * same sequence: enable the organizer, restart the shared handler's one-second access poll and
 * two-minute timeout, put the settings package on app lock's ignored list, start the listener
 * process activity, show a permission guide and bump a click counter. Every view builder also
 * calls logPromotedView, so building a card counts as a view. Once access is granted, the handler
 * undoes the temporary setup, starts the organizer service and opens OrganizerBlockedActivity.
 * Because one instance serves all twelve interfaces, the handler and the flash-button field are
 * shared by every card it builds.
 */
package com.bridazo.test.module.notificationorganizer.recommendrule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ihs.app.analytics.Analytics;
import com.ihs.app.framework.ApplicationHolder;
import com.ihs.commons.utils.PreferenceHelper;
import com.bridazo.test.callback.ModuleCallback;
import com.bridazo.test.luckydraw.recommendrule.LuckyDrawItem;
import com.bridazo.test.luckydraw.recommendrule.LuckyDrawRecommendRule;
import com.bridazo.test.main.recommend.rule.MainRecommendRule;
import com.bridazo.test.main.recommend.card.MainRecommendCard;
import com.bridazo.test.main.recommend.listener.MainCardListener;
import com.bridazo.test.main.recommend.provider.MainCardProvider;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.recommendrule.AppLockRecommendItem;
import com.bridazo.test.module.appprotect.recommendrule.AppLockRecommendRule;
import com.bridazo.test.module.fastboost.recommendrule.FastBoostItem;
import com.bridazo.test.module.fastboost.recommendrule.FastBoostRecommendRule;
import com.bridazo.test.module.junkclean.residualjunk.ResidualJunkRecommendRule;
import com.bridazo.test.module.notificationorganizer.NotificationAccessUtils;
import com.bridazo.test.module.notificationorganizer.NotificationListenerProcessActivity;
import com.bridazo.test.module.notificationorganizer.OrganizerServiceHelper;
import com.bridazo.test.module.notificationorganizer.activity.OrganizerBlockedActivity;
import com.bridazo.test.module.notificationorganizer.data.NotificationOrganizerProvider;
import com.bridazo.test.module.promote.recommendrule.common.PromoteRecommendRule;
import com.bridazo.test.module.promote.recommendrule.donepagealert.DonePageAlertRecommendRule;
import com.bridazo.test.module.smartlocker.recommendrule.RecommendRuleItem;
import com.bridazo.test.permission.PermissionGuideManager;
import com.bridazo.test.view.FlashButton;
import com.powertools.booster.R;

/**
 * One instance implements twelve host interfaces, so clicks from any of its cards drive the same
 * handler message queue.
 */
public final class OrganizerRecommendRule implements LuckyDrawRecommendRule,
        MainRecommendRule, MainRecommendCard, MainCardListener, MainCardProvider,
        AppLockRecommendRule, AppLockRecommendItem, FastBoostRecommendRule, ResidualJunkRecommendRule,
PromoteRecommendRule, DonePageAlertRecommendRule, RecommendRuleItem {
    // 100 polls every second until notification access is granted, 101 stops polling after two minutes
    Handler handler = new Handler() {
        // The no-argument Handler constructor binds to the looper of the thread that creates this
        // object, so every message below is handled on that thread.
        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                case 100: {
                    // Each poll tick checks the system grant afresh; nothing is cached between
                    // ticks.
                    if (NotificationAccessUtils.isAccessGranted(ApplicationHolder.getContext())) {
                        PermissionGuideManager.getInstance().dismissGuide();
                        // Undoes the addIgnoredPackage call made by the click, so app lock treats
                        // the settings app normally again.
                        AppLockProvider.removeIgnoredPackage("com.android.settings");
                        NotificationListenerProcessActivity.stopProcess();
                        OrganizerServiceHelper.startService();
                        Intent intent = new Intent(ApplicationHolder.getContext(), OrganizerBlockedActivity.class);
                        // NEW_TASK is needed because the start comes from the application context
                        // rather than an Activity; CLEAR_TOP with SINGLE_TOP reuses an existing
                        // OrganizerBlockedActivity at the top instead of stacking another one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // No new 100 is posted after success, so polling ends here, but the
                        // pending 101 still fires later and repeats removeIgnoredPackage.
                        ApplicationHolder.getContext().startActivity(intent);
                    } else {
                        // Re-posting one message per tick keeps a single poll chain. Example:
                        // access granted 3.5 s after the click is seen at the 4 s tick (ticks at
                        // 1, 2, 3 and 4 s).
                        sendEmptyMessageDelayed(100, 1000);
                    }
                }
                break;
                // Fires 120 s after the latest click, whether or not access was granted by then.
                case 101: {
                    AppLockProvider.removeIgnoredPackage("com.android.settings");
                    removeMessages(100);
                }
                break;
            }
        }
    };
    /**
     * This holds only the button most recently assigned by createCard, getLuckyDrawView,
     * getFastBoostView or getUninstallAlertView, so release reaches only that one. The
     * AppLock and SmartLock cards use locals that shadow it.
     */
    private FlashButton flashButton;

    /**
     * Shared by the app launch alert, back-to-launcher and done page placements; placement only
     * changes the analytics and promotion log suffix.
     */
    private View createCard(final ModuleCallback callback, final String placement) {
        View view = LayoutInflater.from(ApplicationHolder.getContext()).inflate(R.layout.j2, null);
        // Overwrites the field, so release now reaches this card's button and no longer the one
        // from the previous card.
        flashButton = (FlashButton) view.findViewById(R.id.ama);
        // Ten flash repeats here; the app lock and smart lock cards use five.
        flashButton.setRepeatCount(10);
        flashButton.startFlash();
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NotificationOrganizerProvider.setEnabled(true);

                // Removing both messages before re-posting means repeated clicks restart one poll
                // chain and one timeout instead of stacking them. Example: clicks at 0 s and 30 s
                // leave polling from 31 s and the timeout at 150 s.
                handler.removeMessages(100);
                handler.removeMessages(101);
                handler.sendEmptyMessageDelayed(100, 1000);
                handler.sendEmptyMessageDelayed(101, 120000);
                // The settings package stays ignored until access is seen as granted or the 101
                // timeout runs.
                AppLockProvider.addIgnoredPackage("com.android.settings");
                NotificationListenerProcessActivity.startProcess();

                // The guide text is R.string.f9 formatted with R.string.ch as its argument.
                PermissionGuideManager.getInstance().showGuide(ApplicationHolder.getContext(), ApplicationHolder.getContext().getString(R.string.f9,
                        ApplicationHolder.getContext().getString(R.string.ch)), 1002);

                // Read-then-write increment with a default of 0, so the first click stores 1.
                PreferenceHelper organizerPreferences = PreferenceHelper.getInstance(ApplicationHolder.getContext(), "optimizer_notification_organizer_content");
                organizerPreferences.putInt("ORGANIZER_CLICKED_COUNT",
                        organizerPreferences.getInt("ORGANIZER_CLICKED_COUNT", 0) + 1);
                // A null callback is allowed; the organizer is still enabled and the click still
                // counted.
                if (callback != null) {
                    callback.onActionClicked("NotificationOrganizer");
                }
                // Example: placement "DonePageAlert" logs "DonePageAlert_NotificationOrganizer".
                Analytics.logEventWithParam("Content_Clicked", "Placement_Content", placement + "_NotificationOrganizer");
            }
        });

        // R.id.u6 only forwards the click to the callback; it does not enable the organizer, start
        // polling or count a click.
        view.findViewById(R.id.u6).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (callback != null) {
                    callback.onActionClicked("NotificationOrganizer");
                }

            }
        });
        // Counted when the view is built, not when it is actually shown on screen.
        logPromotedView(placement);
        return view;
    }

    /**
     * Each call adds one to the promoted count and stamps the current time in milliseconds.
     * Example: count 2 before a call becomes 3, and "SmartLock" logs
     * "SmartLock_NotificationOrganizer".
     */
    private static void logPromotedView(String placementName) {
        PreferenceHelper organizerPreferences = PreferenceHelper.getInstance(ApplicationHolder.getContext(), "optimizer_notification_organizer_content");
        organizerPreferences.putInt("ORGANIZER_HAS_PROMOTED_COUNT",
                organizerPreferences.getInt("ORGANIZER_HAS_PROMOTED_COUNT", 0) + 1);
        organizerPreferences.commitLong("ORGANIZER_LAST_PROMOTED_TIME", System.currentTimeMillis());
        Analytics.logEventWithParam("Content_Viewed", "Placement_Content",
                placementName + "_" + "NotificationOrganizer");
    }

    /**
     * Both R.id.al8 and the flash button run the full enable sequence, and both log the fixed
     * placement "AppLock".
     */
    @Override
    public final View getAppLockView(final ModuleCallback callback) {
        View view = LayoutInflater.from(ApplicationHolder.getContext()).inflate(R.layout.il, null);
        view.findViewById(R.id.al8).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NotificationOrganizerProvider.setEnabled(true);

                handler.removeMessages(100);
                handler.removeMessages(101);
                handler.sendEmptyMessageDelayed(100, 1000);
                handler.sendEmptyMessageDelayed(101, 120000);
                AppLockProvider.addIgnoredPackage("com.android.settings");
                NotificationListenerProcessActivity.startProcess();

                PermissionGuideManager.getInstance().showGuide(ApplicationHolder.getContext(), ApplicationHolder.getContext().getString(R.string.f9,
                        ApplicationHolder.getContext().getString(R.string.ch)), 1002);

                PreferenceHelper organizerPreferences = PreferenceHelper.getInstance(ApplicationHolder.getContext(), "optimizer_notification_organizer_content");
                organizerPreferences.putInt("ORGANIZER_CLICKED_COUNT",
                        organizerPreferences.getInt("ORGANIZER_CLICKED_COUNT", 0) + 1);
                if (callback != null) {
                    callback.onActionClicked("NotificationOrganizer");
                }
                Analytics.logEventWithParam("Content_Clicked", "Placement_Content", "AppLock" + "_" + "NotificationOrganizer");
            }
        });
        // This local shadows the field, so release never stops this button.
        FlashButton flashButton = (FlashButton) view.findViewById(R.id.alc);
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotificationOrganizerProvider.setEnabled(true);

                handler.removeMessages(100);
                handler.removeMessages(101);
                handler.sendEmptyMessageDelayed(100, 1000);
                handler.sendEmptyMessageDelayed(101, 120000);
                AppLockProvider.addIgnoredPackage("com.android.settings");
                NotificationListenerProcessActivity.startProcess();

                PermissionGuideManager.getInstance().showGuide(ApplicationHolder.getContext(), ApplicationHolder.getContext().getString(R.string.f9,
                        ApplicationHolder.getContext().getString(R.string.ch)), 1002);

                PreferenceHelper organizerPreferences = PreferenceHelper.getInstance(ApplicationHolder.getContext(), "optimizer_notification_organizer_content");
                organizerPreferences.putInt("ORGANIZER_CLICKED_COUNT",
                        organizerPreferences.getInt("ORGANIZER_CLICKED_COUNT", 0) + 1);
                if (callback != null) {
                    callback.onActionClicked("NotificationOrganizer");
                }
                Analytics.logEventWithParam("Content_Clicked", "Placement_Content", "AppLock" + "_" + "NotificationOrganizer");
            }
        });

        // Flashing starts after the listener is attached, with five repeats.
        flashButton.setRepeatCount(5);
        flashButton.startFlash();

        logPromotedView("AppLock");
        return view;
    }

    /**
     * Uses the same layout and ids as createCard, but the lucky draw item stands in for the
     * callback and its name supplies the placement.
     */
    @Override
    public final View getLuckyDrawView(final LuckyDrawItem item) {
        View view = LayoutInflater.from(ApplicationHolder.getContext()).inflate(R.layout.j2, null);
        flashButton = (FlashButton) view.findViewById(R.id.ama);
        flashButton.setRepeatCount(10);
        flashButton.startFlash();
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NotificationOrganizerProvider.setEnabled(true);

                handler.removeMessages(100);
                handler.removeMessages(101);
                handler.sendEmptyMessageDelayed(100, 1000);
                handler.sendEmptyMessageDelayed(101, 120000);
                AppLockProvider.addIgnoredPackage("com.android.settings");
                NotificationListenerProcessActivity.startProcess();

                PermissionGuideManager.getInstance().showGuide(ApplicationHolder.getContext(), ApplicationHolder.getContext().getString(R.string.f9,
                        ApplicationHolder.getContext().getString(R.string.ch)), 1002);

                PreferenceHelper organizerPreferences = PreferenceHelper.getInstance(ApplicationHolder.getContext(), "optimizer_notification_organizer_content");
                organizerPreferences.putInt("ORGANIZER_CLICKED_COUNT",
                        organizerPreferences.getInt("ORGANIZER_CLICKED_COUNT", 0) + 1);
                if (item != null) {
                    item.onActionClicked("NotificationOrganizer");
                }

                Analytics.logEventWithParam("Content_Clicked", "Placement_Content", item.getName() + "_NotificationOrganizer");
            }
        });

        view.findViewById(R.id.u6).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (item != null) {
                    item.onActionClicked("NotificationOrganizer");
                }

            }
        });
        // The placement logged for the view is the item's name, e.g. name "LuckyDraw" logs
        // "LuckyDraw_NotificationOrganizer".
        logPromotedView(item.getName());
        return view;
    }

    /**
     * Image, title, body and button text are set in code on the shared R.layout.ie card;
     * getUninstallAlertView fills the same layout the same way.
     */
    @Override
    public final View getFastBoostView(final FastBoostItem item) {
        View view = LayoutInflater.from(ApplicationHolder.getContext()).inflate(R.layout.ie, null);
        ((AppCompatImageView) view.findViewById(R.id.akw)).setImageResource(R.drawable.wf);
        ((TextView) view.findViewById(R.id.akx)).setText(R.string.rk);
        ((TextView) view.findViewById(R.id.aky)).setText(R.string.rj);
        // Assigning the field lets release reach this card's button until another card
        // replaces it.
        flashButton = (FlashButton) view.findViewById(R.id.akz);
        flashButton.setText(R.string.ri);
        // The "sans-serif-medium" family is used from Lollipop (API 21) on; older versions fall
        // back to the plain sans-serif typeface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flashButton.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } else {
            flashButton.setTypeface(Typeface.SANS_SERIF);
        }
        flashButton.setRepeatCount(10);
        flashButton.startFlash();
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NotificationOrganizerProvider.setEnabled(true);

                handler.removeMessages(100);
                handler.removeMessages(101);
                handler.sendEmptyMessageDelayed(100, 1000);
                handler.sendEmptyMessageDelayed(101, 120000);
                AppLockProvider.addIgnoredPackage("com.android.settings");
                NotificationListenerProcessActivity.startProcess();

                PermissionGuideManager.getInstance().showGuide(ApplicationHolder.getContext(), ApplicationHolder.getContext().getString(R.string.f9,
                        ApplicationHolder.getContext().getString(R.string.ch)), 1002);

                PreferenceHelper organizerPreferences = PreferenceHelper.getInstance(ApplicationHolder.getContext(), "optimizer_notification_organizer_content");
                organizerPreferences.putInt("ORGANIZER_CLICKED_COUNT",
                        organizerPreferences.getInt("ORGANIZER_CLICKED_COUNT", 0) + 1);
                if (item != null) {
                    item.onActionClicked("NotificationOrganizer");
                }

                Analytics.logEventWithParam("Content_Clicked", "Placement_Content", item.getName() + "_NotificationOrganizer");
            }
        });
        // Placement comes from the fast boost item's name.
        logPromotedView(item.getName());
        return view;
    }

    /**
     * Clears the flag field directly rather than calling a method; the null check covers an
     * instance on which no field-assigning card has been built yet.
     */
    @Override
    public final void release() {
        if (flashButton != null) {
            flashButton.isFlashing = false;
        }
    }

    /**
     * Starts from the caller's Activity, so no NEW_TASK flag is needed;
     * overridePendingTransition(0, 0) right after startActivity turns off the open animation.
     */
    @Override
    public final void openOrganizerActivity(Activity activity) {
        Intent intent = new Intent(activity, StaticOrganizerAppLaunchFullActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Same layout, text and button setup as getFastBoostView, but with a ModuleCallback and the
     * fixed placement "UninstallAlert".
     */
    @Override
    public final View getUninstallAlertView(final ModuleCallback callback) {
        View view = LayoutInflater.from(ApplicationHolder.getContext()).inflate(R.layout.ie, null);
        ((AppCompatImageView) view.findViewById(R.id.akw)).setImageResource(R.drawable.wf);
        ((TextView) view.findViewById(R.id.akx)).setText(R.string.rk);
        ((TextView) view.findViewById(R.id.aky)).setText(R.string.rj);
        flashButton = (FlashButton) view.findViewById(R.id.akz);
        flashButton.setText(R.string.ri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flashButton.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } else {
            flashButton.setTypeface(Typeface.SANS_SERIF);
        }
        flashButton.setRepeatCount(10);
        flashButton.startFlash();
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NotificationOrganizerProvider.setEnabled(true);

                handler.removeMessages(100);
                handler.removeMessages(101);
                handler.sendEmptyMessageDelayed(100, 1000);
                handler.sendEmptyMessageDelayed(101, 120000);
                AppLockProvider.addIgnoredPackage("com.android.settings");
                NotificationListenerProcessActivity.startProcess();

                PermissionGuideManager.getInstance().showGuide(ApplicationHolder.getContext(), ApplicationHolder.getContext().getString(R.string.f9,
                        ApplicationHolder.getContext().getString(R.string.ch)), 1002);

                PreferenceHelper organizerPreferences = PreferenceHelper.getInstance(ApplicationHolder.getContext(), "optimizer_notification_organizer_content");
                organizerPreferences.putInt("ORGANIZER_CLICKED_COUNT",
                        organizerPreferences.getInt("ORGANIZER_CLICKED_COUNT", 0) + 1);
                if (callback != null) {
                    callback.onActionClicked("NotificationOrganizer");
                }
                Analytics.logEventWithParam("Content_Clicked", "Placement_Content", "UninstallAlert" + "_" + "NotificationOrganizer");
            }
        });
        logPromotedView("UninstallAlert");
        return view;
    }

    /**
     * Delegates to createCard with the placement "AppLaunchAlert".
     */
    @Override
    public final View getAppLaunchAlertView(ModuleCallback callback) {
        return createCard(callback, "AppLaunchAlert");
    }

    /**
     * Matches the "NotificationOrganizer" suffix used in every analytics event and callback here.
     */
    @Override
    public final String getPlacementName() {
        return "NotificationOrganizer";
    }

    /**
     * Delegates to createCard with the placement "AppBackLauncher".
     */
    @Override
    public final View getAppBackLauncherView(ModuleCallback callback) {
        return createCard(callback, "AppBackLauncher");
    }

    /**
     * Mirrors getAppLockView on R.layout.im, logging "SmartLock" instead of "AppLock".
     */
    @Override
    public final View getSmartLockView(final ModuleCallback callback) {
        View view = LayoutInflater.from(ApplicationHolder.getContext()).inflate(R.layout.im, null);
        view.findViewById(R.id.al8).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NotificationOrganizerProvider.setEnabled(true);

                handler.removeMessages(100);
                handler.removeMessages(101);
                handler.sendEmptyMessageDelayed(100, 1000);
                handler.sendEmptyMessageDelayed(101, 120000);
                AppLockProvider.addIgnoredPackage("com.android.settings");
                NotificationListenerProcessActivity.startProcess();

                PermissionGuideManager.getInstance().showGuide(ApplicationHolder.getContext(), ApplicationHolder.getContext().getString(R.string.f9,
                        ApplicationHolder.getContext().getString(R.string.ch)), 1002);

                PreferenceHelper organizerPreferences = PreferenceHelper.getInstance(ApplicationHolder.getContext(), "optimizer_notification_organizer_content");
                organizerPreferences.putInt("ORGANIZER_CLICKED_COUNT",
                        organizerPreferences.getInt("ORGANIZER_CLICKED_COUNT", 0) + 1);
                if (callback != null) {
                    callback.onActionClicked("NotificationOrganizer");
                }
                Analytics.logEventWithParam("Content_Clicked", "Placement_Content", "SmartLock" + "_" + "NotificationOrganizer");
            }
        });
        // As in getAppLockView, this local shadows the field and is never reached by release.
        FlashButton flashButton = (FlashButton) view.findViewById(R.id.alc);
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotificationOrganizerProvider.setEnabled(true);

                handler.removeMessages(100);
                handler.removeMessages(101);
                handler.sendEmptyMessageDelayed(100, 1000);
                handler.sendEmptyMessageDelayed(101, 120000);
                AppLockProvider.addIgnoredPackage("com.android.settings");
                NotificationListenerProcessActivity.startProcess();

                PermissionGuideManager.getInstance().showGuide(ApplicationHolder.getContext(), ApplicationHolder.getContext().getString(R.string.f9,
                        ApplicationHolder.getContext().getString(R.string.ch)), 1002);

                PreferenceHelper organizerPreferences = PreferenceHelper.getInstance(ApplicationHolder.getContext(), "optimizer_notification_organizer_content");
                organizerPreferences.putInt("ORGANIZER_CLICKED_COUNT",
                        organizerPreferences.getInt("ORGANIZER_CLICKED_COUNT", 0) + 1);
                if (callback != null) {
                    callback.onActionClicked("NotificationOrganizer");
                }
                Analytics.logEventWithParam("Content_Clicked", "Placement_Content", "SmartLock" + "_" + "NotificationOrganizer");
            }
        });

        // Five flash repeats, as on the app lock card.
        flashButton.setRepeatCount(5);
        flashButton.startFlash();

        logPromotedView("SmartLock");

        return view;
    }

    /**
     * Delegates to createCard with the placement "DonePageAlert".
     */
    @Override
    public final View getDonePageAlertView(ModuleCallback callback) {
        return createCard(callback, "DonePageAlert");
    }

    /**
     * Uses a plain Button instead of a FlashButton, so nothing flashes here and release has
     * nothing to stop for this card.
     */
    @Override
    public final View getIntruderSelfieView(final ModuleCallback callback) {
        View view = LayoutInflater.from(ApplicationHolder.getContext()).inflate(R.layout.iq, null);
        ((ImageView) view.findViewById(R.id.am3)).setImageResource(R.drawable.wf);
        ((TextView) view.findViewById(R.id.aly)).setText(R.string.rk);
        ((TextView) view.findViewById(R.id.alz)).setText(R.string.rj);
        Button button = (Button) view.findViewById(R.id.am1);
        button.setText(R.string.ri);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NotificationOrganizerProvider.setEnabled(true);

                handler.removeMessages(100);
                handler.removeMessages(101);
                handler.sendEmptyMessageDelayed(100, 1000);
                handler.sendEmptyMessageDelayed(101, 120000);
                AppLockProvider.addIgnoredPackage("com.android.settings");
                NotificationListenerProcessActivity.startProcess();

                PermissionGuideManager.getInstance().showGuide(ApplicationHolder.getContext(), ApplicationHolder.getContext().getString(R.string.f9,
                        ApplicationHolder.getContext().getString(R.string.ch)), 1002);

                PreferenceHelper organizerPreferences = PreferenceHelper.getInstance(ApplicationHolder.getContext(), "optimizer_notification_organizer_content");
                organizerPreferences.putInt("ORGANIZER_CLICKED_COUNT",
                        organizerPreferences.getInt("ORGANIZER_CLICKED_COUNT", 0) + 1);
                if (callback != null) {
                    callback.onActionClicked("NotificationOrganizer");
                }
                Analytics.logEventWithParam("Content_Clicked", "Placement_Content", "IntruderSelfie" + "_" + "NotificationOrganizer");
            }
        });
        // R.id.am0 is made visible in code, so its layout state is not relied on.
        view.findViewById(R.id.am0).setVisibility(View.VISIBLE);
        // The cast requires the background of R.id.am2 to be a GradientDrawable; any other
        // drawable throws ClassCastException. 0xFF00BAFF is an opaque ARGB color.
        GradientDrawable gradientDrawable = (GradientDrawable) view.findViewById(R.id.am2).getBackground();
        gradientDrawable.setColor(0xFF00BAFF);
        logPromotedView("IntruderSelfie");
        return view;
    }
}
