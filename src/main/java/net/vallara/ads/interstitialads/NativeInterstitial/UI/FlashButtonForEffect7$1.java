package net.vallara.ads.interstitialads.NativeInterstitial.UI;

import android.animation.ValueAnimator;

/**
 * Update listener of the effect-7 sweep: moves the band to the animated progress.
 */
public class FlashButtonForEffect7$1 implements ValueAnimator.AnimatorUpdateListener {

    private final FlashButtonForEffect7 button;

    public FlashButtonForEffect7$1(FlashButtonForEffect7 button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator may repeat forever: stop it once the screen holding the button is gone.
        if (!button.isAttachedToWindow()) {
            animation.cancel();
            return;
        }
        button.sweeping = true;
        button.progress = (float) animation.getAnimatedValue();
        button.invalidate();
    }
}
