/*
 * Removes one child from SecurityReportView when an animation ends; slideToAd uses it to drop the
 * content view once it has slid out.
 */
package com.bridazo.test.module.security.securityreport;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class AnimationEndListener extends AnimatorListenerAdapter {
    final View view;
    final SecurityReportView securityReportView;

    AnimationEndListener(SecurityReportView securityReportView, View view) {
        super();
        this.securityReportView = securityReportView;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        securityReportView.removeView(view);
    }
}
