/*
 * Takes the result of a native ad load for a ResidualJunkAdView and puts the first returned ad on
 * screen. It connects the ad's click to the view's callback and to analytics. If nothing is
 * displayed it shows the ad at once; otherwise it waits until the current content has had its
 * minimum display time and then slides the ad in over it. The delayed path depends on the view's
 * destroyed flag, lastShownTime and currentView, which the view's show runnable and destroy method
 * keep up to date.
 */
package com.bridazo.test.module.junkclean.residualjunk;

import android.animation.ValueAnimator;
import android.view.View;

import java.util.List;

import net.vallara.ads.base.NativeAd;

final class AdLoadListener implements net.vallara.ads.b.NativeAdLoader.LoadListener {
    final ResidualJunkAdView adView;

    AdLoadListener(ResidualJunkAdView adView) {
        this.adView = adView;
    }

    @Override
    public final void onAdsLoaded(List<NativeAd> adDataList) {
        if (adDataList != null && !adDataList.isEmpty()) {
            // Only the first ad in the list is used. A null or empty list leaves the view
            // unchanged.
            this.adView.adData = adDataList.get(0);
            this.adView.adData.clickListener = new NativeAd.AdClickListener() {
                @Override
                public final void onAdClicked(net.vallara.ads.base.BaseAd baseAd) {
                    if (AdLoadListener.this.adView.callBack != null) {
                        AdLoadListener.this.adView.callBack.onActionClicked("Ad");
                    }
                    com.ihs.app.analytics.Analytics.logEventWithParam("Ad_Clicked", "From", "UninstallAlert");
                }
            };
            // While the view is not marked visible, nothing is shown, but the ad stays stored in
            // adData.
            if (this.adView.visible) {
                if (this.adView.currentView == null) {
                    // With no content on screen, the ad replaces the view's children at once. Any
                    // pending show of placement content is cancelled so it cannot overwrite the
                    // ad.
                    this.adView.handler.removeCallbacks(this.adView.showAdRunnable);
                    this.adView.removeAllViews();
                    this.adView.initAdView();
                    this.adView.addView(this.adView.containerView);
                    this.adView.containerView.fillNativeAd(this.adView.adData);
                    this.adView.actionButton.startFlash();
                    com.ihs.app.analytics.Analytics.logEventWithParam("Ad_Viewed", "From", "UninstallAlert");
                } else {
                    // Keep the current content on screen for at least the configured minimum time
                    long diff = ((long) (com.ihs.commons.config.ConfigReader.getFloat(5.0f, new String[]{"Application", "ContentRecommendRule", "PlacementsA", "UninstallAlert", "MinContentDisplayTimeInSecond"}) * 1000.0f)) - (System.currentTimeMillis() - this.adView.lastShownTime);
                    // Example: with the default of 5.0 seconds the target is 5000 ms. Content
                    // shown 2000 ms ago gives a delay of 3000 ms. Content shown 7000 ms ago gives
                    // -2000, which is clamped to 0 so the runnable posts at once.
                    if (diff <= 0) {
                        diff = 0;
                    }
                    this.adView.handler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            // The view may have been destroyed during the delay. In that case the
                            // ad is not built, added or logged.
                            if (!AdLoadListener.this.adView.destroyed) {
                                AdLoadListener.this.adView.initAdView();
                                AdLoadListener.this.adView.addView(AdLoadListener.this.adView.containerView);
                                AdLoadListener.this.adView.containerView.fillNativeAd(AdLoadListener.this.adView.adData);
                                AdLoadListener.this.adView.actionButton.startFlash();

                                final View currentView = AdLoadListener.this.adView.currentView;
                                final View adView = AdLoadListener.this.adView.containerView;
                                if (currentView != null && adView != null) {
                                    // The value runs from 0 to minus the old view's width over 500
                                    // ms. The old view slides fully off to the left while the ad
                                    // enters from the right.
                                    final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, -currentView.getWidth());
                                    animator.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
                                    animator.setDuration(500);

                                    final float width = currentView.getWidth();
                                    currentView.setAlpha(1.0f);
                                    adView.setAlpha(0.0f);
                                    animator.addUpdateListener(new AnimationUpdateListener(AdLoadListener.this.adView, currentView, adView, width));
                                    animator.addListener(new AnimationEndListener(AdLoadListener.this.adView, currentView));
                                    animator.start();
                                }
                                com.ihs.app.analytics.Analytics.logEventWithParam("Ad_Viewed", "From", "UninstallAlert");
                            }
                        }
                    }, diff);
                }
            }
        }
    }

    @Override
    public final void onAdsFailed(net.vallara.common.utils.ErrorInfo error) {
        // Only a non-null error records the missed opportunity; a null error is ignored.
        if (error != null) {
            net.vallara.ads.b.AdAnalytics.logAdOpportunity("PromoteCard", false);
        }
    }
}
