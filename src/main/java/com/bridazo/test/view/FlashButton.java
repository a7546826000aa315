/*
 * Draws a moving highlight band over the button. startFlash resets the counter and calls sweep.
 * Each sweep animates sweepProgress from 0 to 1, onDraw paints the band at that position, and the
 * end of a sweep starts the next one until sweepsLeft runs out or isFlashing turns false. Only the
 * animator currently held in sweepAnimator may chain a new sweep.
 */
package com.bridazo.test.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A button whose light highlight sweeps across it repeatCount times once startFlash is called.
 * Setting isFlashing to false stops the sweeps.
 */
public class FlashButton extends AppCompatButton {
    private static final long SWEEP_DURATION = 1000;

    public boolean isFlashing;
    private int repeatCount = 1;
    private int sweepsLeft;
    /**
     * A negative value means no highlight is drawn.
     */
    private float sweepProgress = -1f;
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator sweepAnimator;

    public FlashButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void startFlash() {
        ValueAnimator running = sweepAnimator;
        // Cleared before cancel, because cancel calls onAnimationEnd at once and the stale
        // animator must not chain another sweep.
        sweepAnimator = null;
        if (running != null) {
            running.cancel();
        }
        isFlashing = true;
        sweepsLeft = repeatCount;
        sweep();
    }

    private void sweep() {
        sweepAnimator = ValueAnimator.ofFloat(0f, 1f);
        sweepAnimator.setDuration(SWEEP_DURATION);
        sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // This is where clearing isFlashing from outside takes effect; the cancel triggers
                // onAnimationEnd, which removes the band.
                if (!isFlashing) {
                    animation.cancel();
                    return;
                }
                sweepProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        sweepAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animation != sweepAnimator) {
                    return;
                }
                sweepProgress = -1f;
                invalidate();
                // A repeatCount of 3 gives three sweeps as the counter drops to 2, 1 and then 0. A
                // count of 0 or less still gives the single sweep that startFlash began.
                if (isFlashing && --sweepsLeft > 0) {
                    sweep();
                } else {
                    isFlashing = false;
                }
            }
        });
        sweepAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sweepProgress < 0f || getWidth() == 0) {
            return;
        }
        float bandWidth = getWidth() / 3f;
        // The band starts just off the left edge and ends just past the right. For example, at
        // width 300 the band is 100 wide and progress 0.5 puts it at 100..200.
        float left = -bandWidth + sweepProgress * (getWidth() + bandWidth);
        highlightPaint.setShader(new LinearGradient(left, 0f, left + bandWidth, 0f,
                new int[]{0x00FFFFFF, 0x99FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        // The gradient is transparent at both ends and clamped beyond them, so this full-size rect
        // paints only the band.
        canvas.drawRect(0f, 0f, getWidth(), getHeight(), highlightPaint);
    }
}
