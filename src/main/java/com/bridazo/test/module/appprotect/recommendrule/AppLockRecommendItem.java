/*
 * Item that builds its intruder selfie page card, reporting actions through the callback.
 */
package com.bridazo.test.module.appprotect.recommendrule;

import android.view.View;

import com.bridazo.test.callback.ModuleCallback;

/**
 * A recommend item that gives a card for the app lock's intruder selfie page.
 */
public interface AppLockRecommendItem {
    View getIntruderSelfieView(ModuleCallback callback);
}
