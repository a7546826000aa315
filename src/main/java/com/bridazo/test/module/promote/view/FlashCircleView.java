/*
 * Draws a white arc that grows clockwise from 12 o'clock into a full ring over one second.
 * startAnimating builds a ValueAnimator from 0 to 1, and each update stores progress and redraws.
 * onDraw turns progress into the sweep angle. The delay is read only when the animator is built,
 * so setAnimDelay must come before startAnimating. The listener field is read only at the end, so
 * it may be set later.
 */
package com.bridazo.test.module.promote.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a white sweep around the circle once, after a delay, and then reports the end.
 */
public class FlashCircleView extends View {

    public interface AnimationListener {
        void onAnimationFinished();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private long animDelay;
    /**
     * Fraction of the ring drawn, from 0 to 1. It stays 0 until the first update, so the arc has
     * no sweep during the delay.
     */
    private float progress;
    private AnimationListener listener;

    public FlashCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 6 dp in pixels; at density 3 that is 18 px.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setAnimDelay(long animDelay) {
        this.animDelay = animDelay;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    public void startAnimating() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
        animator.setDuration(1000);
        animator.setStartDelay(animDelay);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationFinished();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the stroked ring inside the view. With an 18 px
        // stroke, the arc's bounds start 9 px in from each edge.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The arc starts at -90 degrees, which is 12 o'clock. A progress of 0.25 sweeps 90
        // degrees, reaching 3 o'clock.
        canvas.drawArc(bounds, -90, 360 * progress, false, paint);
    }
}
