/*
 * Has the same single method as DonePageAlertContent, but as a separate interface for recommend
 * rules that supply the card.
 */
package com.bridazo.test.module.promote.recommendrule.donepagealert;

import android.view.View;

import com.bridazo.test.callback.ModuleCallback;

/**
 * A recommend rule that gives a card for the done-page alert.
 */
public interface DonePageAlertRecommendRule {
    View getDonePageAlertView(ModuleCallback callback);
}
