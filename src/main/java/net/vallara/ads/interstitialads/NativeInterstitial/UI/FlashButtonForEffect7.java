package net.vallara.ads.interstitialads.NativeInterstitial.UI;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Call-to-action frame of effect 7: a light band sweeps across it, driven by the animator the
 * factory starts (listeners FlashButtonForEffect7$1 and $2). This class holds no anonymous class,
 * so those two names stay free.
 */
public class FlashButtonForEffect7 extends FrameLayout {

    public boolean animationStarted;
    public int repeatCount = ValueAnimator.INFINITE;

    float progress;
    boolean sweeping;
    private final Paint paint = new Paint();

    public FlashButtonForEffect7(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (sweeping) {
            FlashButton.drawFlash(canvas, this, progress, paint);
        }
    }
}
