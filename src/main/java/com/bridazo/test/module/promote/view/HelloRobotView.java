/*
 * Draws a robot from rounded rectangles and circles scaled to the view, and waves one arm.
 * playAnimation runs a ValueAnimator from 0 to 3 over 1.8 s. Each update turns the value into the
 * arm's angle and redraws. The listener is told when the animator ends, and it is read only at
 * that moment.
 */
package com.bridazo.test.module.promote.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A simple robot that waves its arm three times, then reports the end of its greeting.
 */
public class HelloRobotView extends View {

    public interface Listener {
        void onFinished();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The angle is in degrees and stays 0 until the animation starts, so the arm is first drawn
     * upright.
     */
    private float armAngle;
    private Listener listener;

    public HelloRobotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void playAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 3f);
        animator.setDuration(1800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // sin(2π·v) completes one swing per unit of v, so 0 to 3 gives three waves of 0.6
                // s, each between -40 and +40 degrees. At v = 0.25 the angle is -40, at v = 0.75
                // it is +40, and at v = 3 it is back to 0.
                armAngle = (float) (-40 * Math.sin(Math.PI * 2 * (float) animation.getAnimatedValue()));
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onFinished();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Body and head.
        paint.setColor(Color.WHITE);
        // Every coordinate is a fraction of the width or the height, so the robot stretches with
        // the view's shape.
        canvas.drawRoundRect(w * 0.25f, h * 0.1f, w * 0.75f, h * 0.45f, w * 0.08f, w * 0.08f, paint);
        canvas.drawRoundRect(w * 0.3f, h * 0.5f, w * 0.7f, h * 0.95f, w * 0.06f, w * 0.06f, paint);
        // Eyes.
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        canvas.drawCircle(w * 0.4f, h * 0.27f, w * 0.05f, paint);
        canvas.drawCircle(w * 0.6f, h * 0.27f, w * 0.05f, paint);
        // The waving arm turns around its shoulder.
        paint.setColor(Color.WHITE);
        canvas.save();
        // The arm turns about a point near the bottom-left of the raised arm, at 70% across and
        // 55% down. save and restore keep the rotation from reaching any later drawing.
        canvas.rotate(armAngle, w * 0.7f, h * 0.55f);
        canvas.drawRoundRect(w * 0.7f, h * 0.2f, w * 0.8f, h * 0.58f, w * 0.05f, w * 0.05f, paint);
        canvas.restore();
    }
}
