/*
 * When a spin animation ends, either restarts the circle view's pulse after 100 ms or, if the view
 * is stopping, collapses the arc to zero at -90 degrees, starts the reset animator and shuts the
 * pulse down.
 */
package com.bridazo.test.module.security.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class SpinEndListener extends AnimatorListenerAdapter
{
    final SecurityCircleView circleView;

    public SpinEndListener(SecurityCircleView securityCircleView)
    {
        super();
        this.circleView = securityCircleView;
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        if (!circleView.stopping)
        {
            circleView.pulseAnimator.setStartDelay(100L);
            circleView.pulseAnimator.start();
            return;
        }
        // A zero sweep at -90 degrees leaves the arc empty, starting from the top of the circle.
        circleView.sweepAngle = 0;
        circleView.startAngle = -90;
        circleView.resetAnimator.start();
        // Listeners are removed before cancel so that cancelling does not fire their end
        // callbacks.
        circleView.pulseAnimator.removeAllListeners();
        circleView.pulseAnimator.cancel();
    }
}
