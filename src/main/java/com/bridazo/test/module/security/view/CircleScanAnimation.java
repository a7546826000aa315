/*
 * Builds and starts the animators of a SecurityCircleView. It stores the animators and every
 * drawing value in the view's own fields, which the view then draws from. start builds a
 * one-second pulse that plays the rotation and the ring growth together, and starts it. The reset
 * animator is also built here, but it is not started in this class. cancel uses the animators that
 * start stored, so start must run before cancel.
 */
package com.bridazo.test.module.security.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.bridazo.test.util.AdSwitch;

/**
 * The scan animation of a SecurityCircleView. Each pulse is one spin of the wedge from 12 o'clock
 * while the ring grows out and thins; SpinEndListener starts the next pulse until stopping is set,
 * then the disc refills from 12 o'clock and the view's listener is told onFinish.
 */
public final class CircleScanAnimation {
    private static final long PULSE_MILLIS = 1000;
    private static final long RESET_MILLIS = 500;

    public static void start(final SecurityCircleView view) {
        // Going from -90 to 270 is one full turn starting at 12 o'clock. The linear interpolator
        // keeps the wedge spinning at a steady 360 degrees per second.
        view.rotateAnimator = ValueAnimator.ofFloat(-90, 270);
        view.rotateAnimator.setInterpolator(new LinearInterpolator());
        view.rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.startAngle = (Float) animation.getAnimatedValue();
                // The wedge is a fixed 90 degrees during the scan; the reset animator later widens
                // it.
                view.sweepAngle = 90;
                view.invalidate();
            }
        });
        // This animator has no duration of its own: the AnimatorSet's setDuration below applies to
        // both children.
        ValueAnimator ringAnimator = ValueAnimator.ofFloat(0, 1);
        ringAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // The ring radius grows from the view's radius to half the view size. For example,
                // with radius 100 and viewSize 300, fraction 0.5 gives 100 + 0.5 × (150 − 100) =
                // 125.
                float ringRadius = view.radius + fraction * ((view.viewSize >> 1) - view.radius);
                view.ringBounds.set(-ringRadius, -ringRadius, ringRadius, ringRadius);
                view.borderRadius = ringRadius;
                // The stroke thins from 6 dp to 0 as the ring reaches the edge. This listener
                // doesn't invalidate; it relies on the rotation listener's redraw in the same
                // frame.
                view.strokeWidth = AdSwitch.dpToPx(6) * (1 - fraction);
            }
        });
        view.pulseAnimator = new AnimatorSet();
        view.pulseAnimator.playTogether(view.rotateAnimator, ringAnimator);
        view.pulseAnimator.setDuration(PULSE_MILLIS);
        view.pulseAnimator.addListener(new SpinEndListener(view));

        // Widens the wedge from 0 to 360 degrees over 0.5 s. Its end is the only place in this
        // class that delivers onFinish.
        view.resetAnimator = ValueAnimator.ofFloat(0, 360);
        view.resetAnimator.setDuration(RESET_MILLIS);
        view.resetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.sweepAngle = (Float) animation.getAnimatedValue();
                view.invalidate();
            }
        });
        view.resetAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // When no listener is set, the reset ends without telling anyone.
                if (view.listener != null) {
                    view.listener.onFinish();
                }
            }
        });
        view.pulseAnimator.start();
    }

    /**
     * Stops the animation without restarting a pulse or telling onFinish.
     */
    public static void cancel(SecurityCircleView view) {
        // The listeners are removed first because cancel() itself fires onAnimationEnd. Otherwise
        // that event could start another pulse or report onFinish.
        view.pulseAnimator.removeAllListeners();
        view.pulseAnimator.cancel();
        view.resetAnimator.removeAllListeners();
        view.resetAnimator.cancel();
    }
}
