/*
 * A FrameLayout that draws the same sweeping band as FlashButton over its children, driven by a
 * ValueAnimator from outside. SweepUpdateListener copies the animator's value into progress and
 * sets sweeping. dispatchDraw paints the band while sweeping is true, and SweepEndListener clears
 * that flag. repeatCount defaults to ValueAnimator.INFINITE.
 */
package net.vallara.ads.interstitialads.NativeInterstitial.UI;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Call-to-action frame of effect 7: a light band sweeps across it, driven by the animator the
 * factory starts (listeners SweepUpdateListener and SweepEndListener).
 */
public class FlashButtonForEffect7 extends FrameLayout {

    public boolean animationStarted;
    public int repeatCount = ValueAnimator.INFINITE;

    /**
     * Band position from 0 to 1, written by SweepUpdateListener. It is package-private so the
     * nested listeners and drawing share it.
     */
    float progress;
    boolean sweeping;
    private final Paint paint = new Paint();

    public FlashButtonForEffect7(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after super.dispatchDraw, so the band lies over the children. dispatchDraw is used
        // because a ViewGroup normally skips onDraw.
        super.dispatchDraw(canvas);
        if (sweeping) {
            FlashButton.drawFlash(canvas, this, progress, paint);
        }
    }

    /**
     * Update listener of the effect-7 sweep: moves the band to the animated progress.
     */
    public static class SweepUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private final FlashButtonForEffect7 button;

        public SweepUpdateListener(FlashButtonForEffect7 button) {
            this.button = button;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animator may repeat forever: stop it once the screen holding the button is gone.
            if (!button.isAttachedToWindow()) {
                // Cancelling also makes the animator call onAnimationEnd, so SweepEndListener
                // clears sweeping for this case too.
                animation.cancel();
                return;
            }
            // Set on every update, so the band appears from the first frame even if nothing else
            // set the flag.
            button.sweeping = true;
            button.progress = (float) animation.getAnimatedValue();
            button.invalidate();
        }
    }

    /**
     * End listener of the effect-7 sweep: takes the band off the button when the runs are over.
     */
    public static class SweepEndListener extends AnimatorListenerAdapter {

        private final FlashButtonForEffect7 button;

        public SweepEndListener(FlashButtonForEffect7 button) {
            this.button = button;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The invalidate causes a redraw without the band once sweeping is false.
            button.sweeping = false;
            button.invalidate();
        }
    }
}
