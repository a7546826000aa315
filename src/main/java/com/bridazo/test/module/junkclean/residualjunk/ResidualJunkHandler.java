/*
 * Reacts to a package name by showing a floating alert, either listing leftover junk for that
 * package or recommending another cleanup feature. showAlert first checks the setting and whether
 * the app is in the foreground. It then moves to the main thread, creates an ad view, starts its
 * ad load, runs the app junk scan and picks an overlay from the scan result. Junk found for the
 * package goes into a ResidualJunkView, with the ad view as its placeholder. Otherwise a
 * recommendation overlay is built whose suggested feature rotates through five targets, with the
 * next one stored in preferences.
 */
package com.bridazo.test.module.junkclean.residualjunk;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ihs.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;
import com.bridazo.test.app.AppInfoCache;
import com.bridazo.test.content.AlertModule;
import com.bridazo.test.module.setting.BoostSettings;
import com.bridazo.test.util.BitmapUtils;
import com.bridazo.test.utils.ThemeUtils;
import com.powertools.booster.R;

import java.util.ArrayList;
import java.util.List;

public final class ResidualJunkHandler implements AlertModule {
    @Override
    public final String getName() {
        return "ResidualJunk";
    }

    /**
     * The callback gets false when the alert is disabled in settings, when an app screen is in
     * front, or when the junk scan reports an error. It gets true after either overlay path runs,
     * even if adding the overlay to the window then fails.
     */
    @Override
    public final void showAlert(final String packageName, final AlertModule.Callback callback) {
        if (!BoostSettings.isResidualJunkAlertEnabled(com.ihs.app.framework.ApplicationHolder.getContext()) || com.ihs.app.framework.AppForegroundTracker.isAppInForeground()) {
            callback.onFinished(false);
            return;
        }

        // Views and the ad view's Handler need a thread with a looper, so all the work moves to
        // the main thread whatever thread the caller is on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                // The ad view is built before the scan starts, so the promote ad can load during
                // the scan. The scan error path and the no-junk overlay destroy it.
                final ResidualJunkAdView adView = new ResidualJunkAdView(com.ihs.app.framework.ApplicationHolder.getContext());

                // The load starts only when the placement allows ads. The loader is kept on the
                // view so that destroy can cancel it.
                if (adView.adEnabled && adView.promoteAd == null) {
                    com.bridazo.test.init.AppInitializer.initialize();
                    adView.promoteAd = new net.vallara.ads.b.NativeAdLoader(com.ihs.app.framework.ApplicationHolder.getContext(), "PromoteCard");
                    adView.promoteAd.loadAds(new AdLoadListener(adView));
                }

                // The scan result decides which overlay appears, and each listener method ends by
                // calling the callback once.
                com.ihs.device.clean.junk.cache.app.nonsys.junk.AppJunkScanner.getInstance()
                        .startScan(new com.ihs.device.clean.junk.cache.app.nonsys.junk.AppJunkScanListener() {
                    @Override
                    public final void onFailed(int error, String msg) {
                        if (adView != null) {
                            adView.destroy();
                        }
                        callback.onFinished(false);
                    }

                    @Override
                    public final void onSucceeded(List<HSAppJunkCache> cacheList, long size) {
                        // Only caches for this package with a size above zero count. An empty result
                        // selects the recommendation overlay instead.
                        final ArrayList<HSAppJunkCache> list = new ArrayList();
                        // Example: with packageName "a" and caches ("a", 10 bytes), ("b", 0),
                        // ("a", 0), only the first cache is kept.
                        for (final HSAppJunkCache cache : cacheList) {
                            // TextUtils.equals is null-safe: a null cache package name matches
                            // only a null packageName.
                            if (TextUtils.equals(cache.getPackageName(), packageName) && cache.getSize() > 0) {
                                list.add(cache);
                            }
                        }

                        if (!list.isEmpty()) {
                            // The inflated layout's root must be a ResidualJunkView, or this cast
                            // throws.
                            ResidualJunkView residualJunkView = (ResidualJunkView) LayoutInflater.from(com.ihs.app.framework.ApplicationHolder.getContext()).inflate(R.layout.cz, null);
                            residualJunkView.setAppJunkCache(list);
                            // On this path the ad view, whose load may still be running, is passed
                            // on and is not destroyed.
                            residualJunkView.setPlaceHandleView(adView);
                            // Stops the same view from being added to the window twice. isShowing,
                            // the receiver registration and the event are set only after addView
                            // succeeds. A failed addView therefore leaves the view unmarked and the
                            // receiver unregistered.
                            if (!residualJunkView.isShowing) {
                                try {
                                    residualJunkView.windowManager.addView(residualJunkView, residualJunkView.layoutParams);
                                    residualJunkView.isShowing = true;
                                    IntentFilter intentFilter = new IntentFilter();
                                    intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                                    // CLOSE_SYSTEM_DIALOGS is broadcast when the system asks
                                    // dialogs to close, such as on a home key press. The receiver
                                    // is registered on the view's context.
                                    residualJunkView.getContext().registerReceiver(residualJunkView.closeDialogReceiver, intentFilter);
                                    com.ihs.app.analytics.Analytics.logEventWithParam("SystemEvent_ResidualAlert_Viewed", "exist_junk", "yes");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // This overlay holds no ad, so the ad view and its loader go.
                            adView.destroy();
                            final WindowManager windowManager = (WindowManager) com.ihs.app.framework.ApplicationHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
                            final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                            // The overlay fills the screen with a translucent pixel format, so the
                            // layout's transparent areas show what lies beneath.
                            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                            layoutParams.format = PixelFormat.TRANSLUCENT;
                            // TYPE_PHONE windows are drawn above applications and need the system
                            // alert window permission.
                            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                            layoutParams.gravity = Gravity.CENTER;
                            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                layoutParams.flags = 218105384;
                            } else {
                                layoutParams.flags = 16778792;
                            }
                            final View view = LayoutInflater.from(com.ihs.app.framework.ApplicationHolder.getContext()).inflate(R.layout.ja, null);
                            final Drawable bitmapDrawable = AppInfoCache.INSTANCE.getIcon(packageName);
                            // If no icon is cached, the layout's own image stays.
                            if (bitmapDrawable != null) {
                                ((ImageView) view.findViewById(R.id.mu)).setImageDrawable(bitmapDrawable);
                            }
                            String appLabel = AppInfoCache.INSTANCE.getLabel(packageName);
                            final TextView titleView = (TextView) view.findViewById(R.id.ans);
                            // Without a cached label the package name is shown instead, so
                            // appLabel is never null below.
                            if (appLabel == null) {
                                appLabel = packageName;
                            }
                            final String string = com.ihs.app.framework.ApplicationHolder.getContext().getString(R.string.a7t, appLabel);
                            // The label is highlighted in the theme's primary colour. For a
                            // formatted text "Clean Foo now" with label "Foo", indexOf gives 6 and
                            // the span covers 6 to 9.
                            final int indexOf = string.indexOf(appLabel);
                            final SpannableString spannableString = new SpannableString(string);
                            spannableString.setSpan(new ForegroundColorSpan(ThemeUtils.getPrimaryColor()), indexOf, appLabel.length() + indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            titleView.setText(spannableString);
                            final TextView descriptionView = (TextView) view.findViewById(R.id.anu);
                            final Button closeButton = (Button) view.findViewById(R.id.pc);
                            final Button actionButton = (Button) view.findViewById(R.id.gh);
                            String jumpTarget;

                            int lastRecommendType = com.bridazo.test.junkmanager.JunkManager.Prefs.getInt("PREF_SHOULD_RECOMMEND_TYPE");
                            // When the stored type is 0 and the junk step should be skipped, the
                            // rotation jumps straight to big files.
                            if (lastRecommendType == 0 && com.bridazo.test.junkmanager.JunkManager.shouldSkipJunkRecommendation()) {
                                lastRecommendType = 1;
                            }

                            // Each case stores the type to recommend the next time the alert is shown
                            switch (lastRecommendType) {
                                // Stored values cycle 0, 1, 2, 3, 4 and back to 0. Any other value
                                // falls to the default junk target and resets the cycle to 1. For
                                // example, a stored 3 shows the app manager text now and stores 4.
                                case 1:
                                    descriptionView.setText(BitmapUtils.getString(R.string.a8e));
                                    actionButton.setText(BitmapUtils.getString(R.string.a08));
                                    jumpTarget = "EXTRA_VALUE_BIG_FILES";
                                    com.bridazo.test.junkmanager.JunkManager.Prefs.putInt("PREF_SHOULD_RECOMMEND_TYPE", 2);
                                    break;

                                // Cases 2 and 4 set no button text, so the button keeps the text
                                // from the freshly inflated layout.
                                case 2:
                                    descriptionView.setText(BitmapUtils.getString(R.string.a8b));
                                    jumpTarget = "EXTRA_VALUE_DUPLICATE_PHOTOS";
                                    com.bridazo.test.junkmanager.JunkManager.Prefs.putInt("PREF_SHOULD_RECOMMEND_TYPE", 3);
                                    break;

                                case 3:
                                    descriptionView.setText(BitmapUtils.getString(R.string.a8f));
                                    actionButton.setText(BitmapUtils.getString(R.string.a7u));
                                    jumpTarget = "EXTRA_VALUE_APP_MANAGER";
                                    com.bridazo.test.junkmanager.JunkManager.Prefs.putInt("PREF_SHOULD_RECOMMEND_TYPE", 4);
                                    break;

                                case 4:
                                    descriptionView.setText(BitmapUtils.getString(R.string.a8d));
                                    jumpTarget = "EXTRA_VALUE_CLEAN_WHATS_APP";
                                    com.bridazo.test.junkmanager.JunkManager.Prefs.putInt("PREF_SHOULD_RECOMMEND_TYPE", 0);
                                    break;

                                default:
                                    descriptionView.setText(BitmapUtils.getString(R.string.a8c));
                                    jumpTarget = "EXTRA_VALUE_JUNK";
                                    com.bridazo.test.junkmanager.JunkManager.Prefs.putInt("PREF_SHOULD_RECOMMEND_TYPE", 1);
                                    break;
                            }

                            // When the action button is pressed, the chosen target is passed to
                            // MainActivity as the jump extra.
                            actionButton.setOnClickListener(new JunkAlertClickListener(ResidualJunkHandler.this, jumpTarget, windowManager, view));

                            // The close listener receives the same window manager and root view as
                            // the action listener.
                            closeButton.setOnClickListener(new JunkCloseClickListener(ResidualJunkHandler.this, windowManager, view));

                            try {
                                // A failed addView, for example when the overlay permission is
                                // missing, is printed and not retried.
                                windowManager.addView(view, layoutParams);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        callback.onFinished(true);
                    }
                });
            }
        });
    }
}
