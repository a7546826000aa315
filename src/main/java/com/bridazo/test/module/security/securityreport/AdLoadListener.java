/*
 * Receives native ad results for a SecurityReportView and puts the first ad into it. If no content
 * card is on screen yet, the ad replaces the view's children at once. Otherwise it waits until the
 * content has been shown for a configured minimum time, then slides from the content to the ad. Ad
 * clicks are passed to the view's callback as "Ad", and a non-null load error is logged as a
 * missed ad opportunity.
 */
package com.bridazo.test.module.security.securityreport;

import java.util.List;

import net.vallara.ads.b.NativeAdLoader;
import net.vallara.ads.base.NativeAd;
import net.vallara.common.utils.ErrorInfo;

final class AdLoadListener implements NativeAdLoader.LoadListener {
    final SecurityReportView securityReportView;

    AdLoadListener(SecurityReportView securityReportView) {
        super();
        this.securityReportView = securityReportView;
    }

    @Override
    public final void onAdsLoaded(List<NativeAd> nativeAdList) {
        // An empty or null result leaves the view as it is and sets no click listener.
        if (nativeAdList == null || nativeAdList.isEmpty())
        {
            return;
        }
        securityReportView.ad = nativeAdList.get(0);
        // The click listener is attached before any display decision, so it is set even when
        // shouldShowAd is false and the ad stays hidden.
        securityReportView.ad.clickListener = new NativeAd.AdClickListener() {
            @Override
            public final void onAdClicked(net.vallara.ads.base.BaseAd adBase)
            {
                if (securityReportView.callBack != null)
                {
                    securityReportView.callBack.onActionClicked("Ad");
                }
            }
        };
        if (securityReportView.shouldShowAd)
        {
            if (securityReportView.contentView == null)
            {
                // Cancel the pending content card first; if it ran later, its removeAllViews would
                // take the ad away again.
                securityReportView.handler.removeCallbacks(securityReportView.addContentRunnable);
                securityReportView.removeAllViews();
                securityReportView.inflateAdView();
                securityReportView.addView(securityReportView.adContainer);
                securityReportView.adContainer.fillNativeAd(securityReportView.ad);
                return;
            }
            // Remaining wait is the minimum display time (default 5.0 s) minus the time since
            // loadTime. For example, content shown 3200 ms ago gives 5000 - 3200 = 1800 ms, and a
            // negative result is clamped to 0 below.
            long delay = ((long) (com.ihs.commons.config.ConfigReader.getFloat(5.0F, new String[]{"Application", "ContentRecommendRule", "PlacementsA", "SecurityReport", "MinContentDisplayTimeInSecond"}) * 1000.0F)) - (System.currentTimeMillis() - securityReportView.loadTime);
            securityReportView.handler.postDelayed(new Runnable() {
                @Override
                public final void run()
                {
                    // If the view was detached during the wait, nothing is built, added or
                    // animated.
                    if (!securityReportView.detached)
                    {
                        securityReportView.inflateAdView();
                        securityReportView.addView(securityReportView.adContainer);
                        securityReportView.adContainer.fillNativeAd(securityReportView.ad);
                        SecurityReportView.slideToAd(securityReportView, securityReportView.contentView, securityReportView.adContainer);
                    }
                }
            }, delay <= 0L ? 0L : delay);
        }
    }

    @Override
    public final void onAdsFailed(ErrorInfo adError) {
        if (adError != null) {
            net.vallara.ads.b.AdAnalytics.logAdOpportunity("PromoteCard", false);
        }
    }
}
