/*
 * Hosts what the residual-junk alert shows: either a piece of placement content or a native ad.
 * The show runnable swaps in content from the placement manager and records when it appeared.
 * AdLoadListener later uses that time, currentView and the lazily built ad container to bring in
 * an ad. destroy marks the view so pending runnables do nothing, and releases the content, the ad
 * and the loader.
 */
package com.bridazo.test.module.junkclean.residualjunk;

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
import com.bridazo.test.view.FlashButton;
import com.powertools.booster.R;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;
import net.vallara.ads.base.NativeAd;

public final class ResidualJunkAdView extends RelativeLayout {
    /**
     * True only when ads are switched on and the placement list holds an "Ad" entry. It is set
     * once, in the constructor.
     */
    boolean adEnabled;
    net.vallara.ads.b.NativeAdLoader promoteAd;
    NativeAd adData;
    ResidualJunkContent adContent;
    ModuleCallback callBack;

    boolean visible;
    /**
     * Time in ms of the last content swap. It keeps content on screen for a minimum time before an
     * ad replaces it.
     */
    long lastShownTime;
    Handler handler;
    Runnable showAdRunnable;
    View currentView;
    boolean destroyed;

    net.vallara.ads.base.ContainerView.NativeAdContainerView containerView;
    FlashButton actionButton;

    public ResidualJunkAdView(Context ctx) {
        super(ctx);

        // The handler binds to the creating thread's looper, so the view must be built on a thread
        // that has one. ResidualJunkHandler builds it on the main thread.
        handler = new Handler();
        showAdRunnable = new Runnable() {
            @Override
            public final void run() {
                if (!ResidualJunkAdView.this.destroyed) {
                    ResidualJunkAdView.this.adContent = ResidualJunkPlacementManager.getInstance().createValidContent();
                    // If no placement yields content, the current views stay as they are and
                    // lastShownTime is not updated.
                    if (ResidualJunkAdView.this.adContent != null) {
                        ResidualJunkAdView.this.removeAllViews();
                        ResidualJunkAdView.this.currentView = ResidualJunkAdView.this.adContent.createView(ResidualJunkAdView.this.callBack);
                        if (ResidualJunkAdView.this.currentView != null) {
                            ResidualJunkAdView.this.addView(ResidualJunkAdView.this.currentView);
                        }
                        ResidualJunkAdView.this.lastShownTime = System.currentTimeMillis();
                    }
                }
            }
        };

        ResidualJunkPlacementManager placementManager = ResidualJunkPlacementManager.getInstance();
        this.adEnabled = AdSwitch.isAdEnabled() && placementManager.placementList.contains("Ad");
    }

    public final void destroy() {
        // Setting this flag makes any runnable still queued on the handler do nothing when it
        // runs.
        this.destroyed = true;
        if (adContent != null) {
            this.adContent.release();
            this.adContent = null;
        }
        if (adData != null) {
            this.adData.release();
            this.adData = null;
        }
        if (promoteAd != null) {
            this.promoteAd.cancel();
            this.promoteAd = null;
        }
        if (actionButton != null) {
            this.actionButton.isFlashing = false;
        }
    }

    final void initAdView() {
        // The container is built only once. Later calls reuse the same container and button, so
        // each new ad fills the same views.
        if (containerView == null) {
            containerView = new net.vallara.ads.base.ContainerView.NativeAdContainerView(com.ihs.app.framework.ApplicationHolder.getContext());
            View adLayout = LayoutInflater.from(com.ihs.app.framework.ApplicationHolder.getContext()).inflate(R.layout.ib, null);
            containerView.addContentView(adLayout);

            AcbNativeAdIconView iconView = (AcbNativeAdIconView) adLayout.findViewById(R.id.xr);
            // Images are decoded as RGB_565, two bytes per pixel instead of four, which halves
            // their memory.
            iconView.setBitmapConfig(Bitmap.Config.RGB_565);
            containerView.setAdIconView(iconView);

            AcbNativeAdPrimaryView primaryView = (AcbNativeAdPrimaryView) adLayout.findViewById(R.id.xm);
            primaryView.setBitmapConfig(Bitmap.Config.RGB_565);
            containerView.setAdPrimaryView(primaryView);

            containerView.setAdChoiceView((ViewGroup) adLayout.findViewById(R.id.w5));

            containerView.setAdTitleView((TextView) adLayout.findViewById(R.id.xs));
            containerView.setAdBodyView((TextView) adLayout.findViewById(R.id.xt));
            actionButton = (FlashButton) adLayout.findViewById(R.id.xu);
            actionButton.setRepeatCount(10);
            containerView.setAdActionView(actionButton);
        }
    }

    public final void setCallBack(ModuleCallback callBack) {
        this.callBack = callBack;
    }
}
