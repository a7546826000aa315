/*
 * Removes the old view from the ad view when the slide animation ends, so only the incoming ad
 * stays attached.
 */
package com.bridazo.test.module.junkclean.residualjunk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class AnimationEndListener extends AnimatorListenerAdapter {
    final ResidualJunkAdView adView;
    final View view;

    AnimationEndListener(final ResidualJunkAdView adView, final View view) {
        this.adView = adView;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        super.onAnimationEnd(animator);
        // The adapter's end callback also fires after a cancel, so the old view is removed in that
        // case too.
        this.adView.removeView(this.view);
    }
}
