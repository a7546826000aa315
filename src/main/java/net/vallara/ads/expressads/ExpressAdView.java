/*
 * Runs one express-ad slot on the main thread. The constructor starts a load through
 * ExpressAdLoader with the single-ad and preemption callbacks built in loadAd. The package-visible
 * state and methods (visibleState, onVisibilityChanged, refreshAd, showAd, showPreemptedAd,
 * finishLoading) are the hooks for those callbacks and for the visibility, refresh and preemption
 * runnables. All timers share one main-looper Handler, so release clears them in one call, and the
 * released flag stops later callbacks from loading, scheduling or reporting.
 */
package net.vallara.ads.expressads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import net.vallara.ads.base.ExpressAd;
import net.vallara.ads.base.ExpressVendorConfig;
import net.vallara.ads.expressads.UI.FlashBubbleTextView;
import net.vallara.ads.expressads.adapter.NativeAdThemeViewProvider;

/**
 * Ad slot of one express placement: loads an ad, shows it, reports it shown once it is on screen
 * and clicked when tapped, switches to a new ad every refresh interval (auto switch on and the
 * placement's autoRefresh enabled) and lets a better ad from the placement's pool preempt the
 * shown one.
 */
public class ExpressAdView extends FrameLayout {

    public interface ExpressAdViewListener {
        void onAdShown();

        void onAdClicked();
    }

    public interface AdFetchCallback {
        void onAdFetched(ExpressAd ad);
    }

    /**
     * Pairs the shown ad with whether onAdShown was sent for it, so each ad is reported at most
     * once.
     */
    static final class AdHolder {
        final ExpressAd ad;
        boolean shownReported;

        AdHolder(ExpressAd ad) {
            this.ad = ad;
        }
    }

    /**
     * Delay in milliseconds between visibility checks queued by scheduleVisibilityCheck.
     */
    private static final long VISIBILITY_CHECK_INTERVAL = 1000;

    final Activity activity;
    final String placementName;
    /** -1 not checked yet, 0 hidden, 1 visible. */
    int visibleState = -1;
    /**
     * Stops loadAd from starting a second load while one runs; finishLoading clears it.
     */
    boolean loading;
    AdHolder currentAdHolder;

    /**
     * Uses the main looper, so every scheduled task runs on the UI thread, and release can drop
     * them all at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final VisibilityRunnable visibilityRunnable = new VisibilityRunnable(this);
    private final AdRefreshRunnable refreshRunnable = new AdRefreshRunnable(this);
    private final PreemptionRunnable preemptionRunnable = new PreemptionRunnable(this);
    private ExpressAdViewListener listener;
    private ExpressAdLoader loader;
    private boolean autoSwitchAd;
    private boolean preemptionEnabled;
    private boolean released;

    public ExpressAdView(Context context, String placementName) {
        super(context);
        // Null when the view is built with a non-Activity context.
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.placementName = placementName;
        // Loading starts at construction. setAutoSwitchAd schedules the refresh itself, so it
        // still works if the ad was shown before it was called.
        loadAd();
    }

    public void setAutoSwitchAd(boolean autoSwitchAd) {
        this.autoSwitchAd = autoSwitchAd;
        // Reschedules at once: turning it on with an ad shown starts the timer, and turning it off
        // cancels any pending refresh.
        scheduleRefresh();
    }

    public void setExpressAdViewListener(ExpressAdViewListener listener) {
        this.listener = listener;
    }

    /**
     * Stops every pending task and load and releases the shown ad; the view reports nothing after
     * this. A second call does nothing.
     */
    public void release() {
        if (released) {
            return;
        }
        released = true;
        // Cleared first, so nothing reached during teardown can call the app back.
        listener = null;
        // A null token removes every callback and message of this handler: visibility, refresh,
        // preemption and flash tasks alike.
        handler.removeCallbacksAndMessages(null);
        if (loader != null) {
            loader.cancel();
            loader = null;
        }
        if (currentAdHolder != null) {
            currentAdHolder.ad.releaseAd();
            currentAdHolder = null;
        }
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!released) {
            // Removing first means repeated attaches never queue two checks; the first check runs
            // right away instead of after the interval.
            handler.removeCallbacks(visibilityRunnable);
            handler.post(visibilityRunnable);
        }
    }

    boolean isActive() {
        return !released;
    }

    boolean isViewVisible() {
        return visibleState == 1;
    }

    boolean isPreemptionEnabled() {
        return preemptionEnabled;
    }

    /** Re-reads the placement's preemption switch, which a config reload may have changed. */
    void updatePreemptionState() {
        ExpressAdConfig config = getConfig();
        // Off when the placement has no config.
        preemptionEnabled = config != null && ((ExpressAdConfig.AdSlotConfig) config.slotConfig).preemption.enabled;
    }

    /** A new ad preempts when nothing is shown or it ranks ahead of (lower priority value than) the shown one. */
    boolean shouldPreempt(int priority) {
        // Example: the shown ad is from vendor 2 and the pooled ad from vendor 0; 0 < 2, so it
        // preempts. Equal priorities do not.
        return currentAdHolder == null || priority < currentAdHolder.ad.priority;
    }

    void scheduleVisibilityCheck() {
        if (!released) {
            handler.removeCallbacks(visibilityRunnable);
            // Remove-then-post keeps at most one pending check.
            handler.postDelayed(visibilityRunnable, VISIBILITY_CHECK_INTERVAL);
        }
    }

    /** Visible: report a shown ad not yet reported, restart the refresh timer, check for preemption. Hidden: pause the refresh. */
    void onVisibilityChanged() {
        if (isViewVisible()) {
            reportShown();
            scheduleRefresh();
            // Posted instead of run inline, so the preemption check runs after this visibility
            // pass has finished.
            handler.post(preemptionRunnable);
        } else {
            // A hidden slot never switches ads; the full interval starts again when the slot
            // becomes visible.
            handler.removeCallbacks(refreshRunnable);
        }
    }

    void refreshAd() {
        // A refresh that fires while the slot is hidden does nothing and schedules nothing; the
        // next visible pass restarts the timer.
        if (isViewVisible()) {
            loadAd();
        }
    }

    void finishLoading() {
        loading = false;
        loader = null;
    }

    void showPreemptedAd(ExpressAd ad) {
        showAd(ad, true);
    }

    /**
     * Puts the ad in place of the shown one (which is released). A null ad (nothing loaded) leaves
     * the slot as it is until the next refresh. preempted tells that the ad came from the
     * placement's pool instead of a load.
     */
    void showAd(ExpressAd ad, boolean preempted) {
        if (ad == null) {
            // Retries after one refresh interval, but only when auto switch is on and an ad is
            // already shown; with no ad yet, nothing is scheduled.
            scheduleRefresh();
            return;
        }
        ExpressAdConfig config = getConfig();
        if (ad instanceof NativeAdThemeViewProvider) {
            // Target size and bitmap config must be set before getAdView builds the views and
            // loads their images.
            prepare((NativeAdThemeViewProvider) ad, config);
        }
        View adView = ad.getAdView(getContext());
        if (adView == null) {
            // An ad without a view is released and the old ad stays; no refresh is scheduled here.
            ad.releaseAd();
            return;
        }
        // Clicks reach whatever listener is set at click time; after release the listener is null
        // and clicks are dropped.
        ad.setClickListener(new ExpressAd.ClickListener() {
            @Override
            public void onAdClicked(ExpressAd clicked) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });

        // the last child is the shown ad's view; an earlier one may still be fading out
        final View oldView = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        AdHolder oldHolder = currentAdHolder;
        // A new holder means shownReported starts false, so the new ad gets its own shown report.
        currentAdHolder = new AdHolder(ad);
        addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (oldView != null) {
            // Any other style, or no config, swaps the views at once.
            if (config != null && "SwitchStyle1".equals(config.switchStyle)) {
                // SwitchStyle1: the old ad fades out over the new one, which fades in.
                adView.setAlpha(0f);
                adView.animate().alpha(1f).setDuration(300);
                // release() removes all views at once, so a fade that is cut short leaves nothing
                // behind.
                oldView.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(oldView);
                    }
                });
            } else {
                removeView(oldView);
            }
        }
        if (oldHolder != null) {
            // Released after its view is removed or fading out, since it is no longer the current
            // ad.
            oldHolder.ad.releaseAd();
        }
        if (ad instanceof NativeAdThemeViewProvider) {
            startFlash((NativeAdThemeViewProvider) ad);
        }
        // If the slot is hidden now, onVisibilityChanged reports the ad once it becomes visible.
        if (isViewVisible()) {
            reportShown();
        }
        // Every shown ad restarts the full refresh interval.
        scheduleRefresh();
    }

    private ExpressAdConfig getConfig() {
        // Read on each use, so a config reload takes effect at the next show or refresh; null when
        // the placement has no config.
        return (ExpressAdConfig) ExpressAdsManager.getInstance().adCache.getPlacementConfig(placementName);
    }

    private void loadAd() {
        // A running load absorbs refresh requests instead of queuing another one.
        if (loading || released) {
            return;
        }
        loading = true;
        loader = new ExpressAdLoader(getContext(), placementName);
        loader.loadAds(new SingleAdCallback(this, new PreemptionAdCallback(this)));
    }

    private void reportShown() {
        // Needs a listener: an ad shown before the listener is set is reported on a later visible
        // pass.
        if (currentAdHolder != null && !currentAdHolder.shownReported && listener != null) {
            currentAdHolder.shownReported = true;
            listener.onAdShown();
        }
    }

    private void scheduleRefresh() {
        handler.removeCallbacks(refreshRunnable);
        ExpressAdConfig config = getConfig();
        // Needs an ad in place and auto refresh enabled in the placement config; otherwise any
        // pending refresh stays canceled.
        if (autoSwitchAd && !released && currentAdHolder != null && config != null && config.autoRefresh.enabled) {
            // The interval is in seconds: 30 gives a delay of 30000 ms. The long literal makes the
            // product a long, so a large interval does not overflow int.
            handler.postDelayed(refreshRunnable, config.autoRefresh.interval * 1000L);
        }
    }

    /** The slot size (dp) sizes the main image, compressImage decodes images as RGB_565. */
    private void prepare(NativeAdThemeViewProvider provider, ExpressAdConfig config) {
        ExpressVendorConfig vendorConfig = (ExpressVendorConfig) provider.getVendorConfig();
        float density = getResources().getDisplayMetrics().density;
        // Slot dp times density gives pixels. Example: a 320x180 slot at density 2.0 targets
        // 640x360 px, with fractions truncated.
        provider.primaryTargetWidth = (int) (vendorConfig.size.width * density);
        provider.primaryTargetHeight = (int) (vendorConfig.size.height * density);
        if (config != null && config.compressImage) {
            // RGB_565 takes 2 bytes per pixel instead of 4 and drops alpha.
            provider.bitmapConfig = Bitmap.Config.RGB_565;
        }
    }

    /** With the slot's flash button on, the call-to-action starts flashing one interval after the ad is shown. */
    private void startFlash(NativeAdThemeViewProvider provider) {
        final ExpressVendorConfig.FlashButtonConfig flash = ((ExpressVendorConfig) provider.getVendorConfig()).flashButton;
        final FlashBubbleTextView button = provider.flashBubbleView;
        if (button != null && flash != null && flash.enabled) {
            button.needBubble = flash.needBubble;
            // The task shares this view's handler, so release cancels it with the other pending
            // tasks.
            provider.handler = handler;
            provider.delayedTask = new Runnable() {
                @Override
                public void run() {
                    button.startFlash(flash.animationCount, flash.animationInterval);
                }
            };
            // The same interval, in milliseconds, is the delay before the first flash and the
            // value passed to startFlash.
            handler.postDelayed(provider.delayedTask, flash.animationInterval);
        }
    }
}
