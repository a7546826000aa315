/*
 * On each animation frame, moves the old and new views together by the animated offset and
 * cross-fades them.
 */
package com.bridazo.test.module.junkclean.residualjunk;

import android.animation.ValueAnimator;
import android.view.View;

final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ResidualJunkAdView adView;
    final View oldView;
    final View newView;
    final float width;

    AnimationUpdateListener(final ResidualJunkAdView adView, final View oldView, final View newView, final float width) {
        this.adView = adView;
        this.oldView = oldView;
        this.newView = newView;
        this.width = width;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final float floatValue = (float) valueAnimator.getAnimatedValue();
        this.oldView.setTranslationX(floatValue);
        // The new view stays one width to the right of the old one. With a width of 1080 and a
        // value of -540, the old view is at -540 and the new one at 540; the new view reaches 0
        // when the value hits -1080.
        this.newView.setTranslationX(floatValue + this.width);
        this.oldView.setAlpha(1.0f - valueAnimator.getAnimatedFraction());
        this.newView.setAlpha(valueAnimator.getAnimatedFraction());
    }
}
