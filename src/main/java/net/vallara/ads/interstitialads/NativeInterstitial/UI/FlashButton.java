/*
 * A TextView that paints a moving white gradient band over its text. flashRunnable starts
 * flashAnimator, a 600 ms run from 0 to 1 whose update listener stores the progress and
 * invalidates. onDraw calls drawFlash only while the animator runs. The first run is posted on
 * handler from outside this class, which is why repeatCount, interval, handler and flashRunnable
 * are public. Detaching removes the pending run and cancels the animation. drawFlash is static and
 * shared with FlashButtonForEffect7.
 */
package net.vallara.ads.interstitialads.NativeInterstitial.UI;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Call-to-action button that flashes: each run of flashRunnable sweeps a light band across it
 * once, then posts the next run after interval ms, repeatCount more times (-1 = forever).
 */
public class FlashButton extends TextView {

    public int repeatCount = -1;
    public long interval = 1000;
    /**
     * A Handler created this way is tied to the looper of the thread that builds the view.
     */
    public Handler handler = new Handler();
    public Runnable flashRunnable = new Runnable() {
        @Override
        public void run() {
            // Drops any other pending run, so posting the runnable again never starts a second loop.
            handler.removeCallbacks(this);
            flashAnimator.start();
            // There are repeatCount + 1 sweeps in all. With repeatCount 2: the first run sees 0 <
            // 2 and reposts, the second sees 1 < 2 and reposts, the third sees 2 < 2 and stops.
            // flashCount is never reset, so posting the runnable again after that gives one sweep.
            if (repeatCount < 0 || flashCount++ < repeatCount) {
                handler.postDelayed(this, interval);
            }
        }
    };

    private int flashCount;
    private float flashProgress;
    private final Paint flashPaint = new Paint();
    /**
     * With the default 1000 ms interval, each 600 ms sweep ends before the next one starts. A
     * shorter interval restarts the animator in the middle of a sweep.
     */
    private final ValueAnimator flashAnimator = ValueAnimator.ofFloat(0, 1).setDuration(600);

    public FlashButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        flashAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                flashProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (flashAnimator.isRunning()) {
            drawFlash(canvas, this, flashProgress, flashPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(flashRunnable);
        flashAnimator.cancel();
        super.onDetachedFromWindow();
    }

    /** Draws the light band at progress 0..1 of its way from the left edge to the right. */
    static void drawFlash(Canvas canvas, View view, float progress, Paint paint) {
        float band = view.getWidth() / 3f;
        // The band is a third of the width and moves from fully off the left edge to fully off the
        // right edge. For width 300, the band is 100 wide: left is -100 at progress 0, 100 at 0.5
        // and 300 at 1.
        float left = -band + progress * (view.getWidth() + band);
        // A new shader is built for each frame at the band's current position: partly transparent
        // white in the middle, fully transparent at both edges.
        paint.setShader(new LinearGradient(left, 0, left + band, 0,
                new int[]{0x00FFFFFF, 0x99FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(left, 0, left + band, view.getHeight(), paint);
    }
}
