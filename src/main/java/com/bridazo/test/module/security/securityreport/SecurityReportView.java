/*
 * A layout that shows the current security report card and, when ads are enabled, switches to a
 * native ad. addContentRunnable places the card picked by ReportCardManager and records loadTime.
 * AdLoadListener reads contentView, loadTime, detached and handler to show the ad either at once
 * or after a delay through slideToAd. inflateAdView builds the ad container once and reuses it
 * afterwards.
 */
package com.bridazo.test.module.security.securityreport;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridazo.test.callback.ModuleCallback;
import com.bridazo.test.util.AdSwitch;
import com.bridazo.test.module.security.securityreport.card.ReportCard;
import com.bridazo.test.module.security.securityreport.card.ReportCardManager;
import com.powertools.booster.R;

import net.vallara.ads.b.NativeAdLoader;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;
import net.vallara.ads.base.NativeAd;

public class SecurityReportView extends RelativeLayout {
    /**
     * Checked by posted runnables so that they change nothing once it is true.
     */
    boolean detached;
    boolean adEnabled;
    /**
     * Gates whether a loaded ad is put on screen at all.
     */
    boolean shouldShowAd;
    /**
     * Wall-clock time in milliseconds when content was last added; the ad delay is counted from
     * it.
     */
    long loadTime;
    ModuleCallback callBack;
    NativeAdLoader adLoader;
    NativeAd ad;
    net.vallara.ads.base.ContainerView.NativeAdContainerView adContainer;

    public SecurityReportView(Context context)
    {
        super(context);
        ReportCardManager cardManager = ReportCardManager.getInstance();
        // Both the global ad switch and an "Ad" entry in the card list are needed.
        adEnabled = AdSwitch.isAdEnabled() && cardManager.cards.contains("Ad");
    }

    /**
     * Bound to the Looper of the thread that creates the view, so posted and delayed runnables run
     * on that thread.
     */
    Handler handler = new Handler();
    ReportCard content;
    View contentView;
    Runnable addContentRunnable = new Runnable() {
        @Override
        public void run() {
            if (!detached)
            {
                // If no card is picked, the current children and loadTime stay unchanged.
                content = ReportCardManager.getInstance().getCurrentCard();
                if (content != null)
                {
                    removeAllViews();
                    contentView = content.getView();
                    if (contentView != null)
                    {
                        addView(contentView);
                    }
                    // loadTime is updated even when the card returns no view, so an ad delay still
                    // counts from this moment.
                    loadTime = System.currentTimeMillis();
                }
            }
        }
    };

    // Slides the content view out to the left while the ad view slides in and fades in.
    static void slideToAd(SecurityReportView secView, View contentView, View adView) {
        if ((contentView != null) && adView != null)
        {
            // Width is read once at the start and used to keep the ad one content-width to the
            // right.
            float width = contentView.getWidth();
            contentView.setAlpha(1.0F);
            adView.setAlpha(0.0F);
            ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0F, -width});
            animator.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
            animator.setDuration(500L);
            animator.addUpdateListener(new AnimationUpdateListener(secView, contentView, adView, width));
            // The content view is removed when the slide ends, leaving only the ad.
            animator.addListener(new AnimationEndListener(secView, contentView));
            animator.start();
        }
    }

    final void inflateAdView() {
        // Built only on the first call; later calls return without refilling, so callers call
        // fillNativeAd themselves.
        if (adContainer == null)
        {
            View adView = LayoutInflater.from(com.ihs.app.framework.ApplicationHolder.getContext()).inflate(R.layout.g4, null);
            adContainer = new net.vallara.ads.base.ContainerView.NativeAdContainerView(getContext());
            adContainer.addContentView(adView);
            adContainer.setAdActionView(adView.findViewById(R.id.wa));
            adContainer.setAdBodyView((TextView) adView.findViewById(R.id.w9));
AcbNativeAdPrimaryView primaryView = (AcbNativeAdPrimaryView) adView.findViewById(R.id.w7);
            primaryView.setBitmapConfig(Bitmap.Config.RGB_565);
            adContainer.setAdPrimaryView(primaryView);
            adContainer.setAdTitleView((TextView) adView.findViewById(R.id.eg));
            adContainer.setAdChoiceView((ViewGroup) adView.findViewById(R.id.w5));
            adContainer.setClickViewList(null);
            adContainer.fillNativeAd(ad);
        }
    }

    public void setCallBack(ModuleCallback callback) {
        callBack = callback;
    }

}
