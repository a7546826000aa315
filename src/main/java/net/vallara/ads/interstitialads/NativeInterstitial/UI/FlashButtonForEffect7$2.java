package net.vallara.ads.interstitialads.NativeInterstitial.UI;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End listener of the effect-7 sweep: takes the band off the button when the runs are over.
 */
public class FlashButtonForEffect7$2 extends AnimatorListenerAdapter {

    private final FlashButtonForEffect7 button;

    public FlashButtonForEffect7$2(FlashButtonForEffect7 button) {
        this.button = button;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        button.sweeping = false;
        button.invalidate();
    }
}
