/*
 * Drives each frame of the content-to-ad slide. The animated value is the content view's
 * horizontal offset, and the other view is kept exactly one width to its right, so both move
 * together. Their alphas cross-fade by the animated fraction.
 */
package com.bridazo.test.module.security.securityreport;

import android.animation.ValueAnimator;
import android.view.View;

final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final View animatedView;
    final View otherView;
    final SecurityReportView securityReportView;
    final float width;

    AnimationUpdateListener(SecurityReportView securityReportView, View animatedView, View otherView, float width) {
        this.securityReportView = securityReportView;
        this.animatedView = animatedView;
        this.otherView = otherView;
        this.width = width;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float translationX = (Float) animation.getAnimatedValue();
        animatedView.setTranslationX(translationX);
        // For example, with width 1080 and an animated value of -540, the content sits at -540 and
        // the ad at 540.
        otherView.setTranslationX(translationX + width);
        animatedView.setAlpha(1.0F - animation.getAnimatedFraction());
        // The fraction 0.5 gives both views alpha 0.5; the two alphas always sum to 1.
        otherView.setAlpha(animation.getAnimatedFraction());
    }
}
