/*
 * getSmartLockView builds the card's view, which reports its clicks through the screen's callback.
 */
package com.bridazo.test.module.smartlocker.recommendrule;

import android.view.View;

import com.bridazo.test.callback.ModuleCallback;

/**
 * A card for the lock and charging screens; release() stops its button's flashing.
 */
public interface RecommendRuleItem {
    View getSmartLockView(ModuleCallback callback);

    void release();
}
