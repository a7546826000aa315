/*
 * Makes a recommend rule both placement and content: its placement name serves as the module name
 * in the Priority list, it returns itself as the content, and createView delegates to
 * getUninstallAlertView.
 */
package com.bridazo.test.module.junkclean.residualjunk;

import android.view.View;

import com.bridazo.test.callback.ModuleCallback;

/**
 * A recommend rule that gives a card for the uninstall (residual junk) alert.
 */
public interface ResidualJunkRecommendRule extends ResidualJunkPlacement, ResidualJunkContent {
    View getUninstallAlertView(ModuleCallback callback);

    String getPlacementName();

    default String getModuleName() {
        return getPlacementName();
    }

    default ResidualJunkContent createContent() {
        return this;
    }

    default View createView(ModuleCallback callback) {
        return getUninstallAlertView(callback);
    }
}
