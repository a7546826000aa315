/*
 * Same adapter as ResidualJunkRecommendRule but keyed by content name: the content name is the
 * module name matched against the Priority list, the content is itself, and createView delegates
 * to getUninstallAlertView.
 */
package com.bridazo.test.module.junkclean.residualjunk;

import android.view.View;

import com.bridazo.test.callback.ModuleCallback;

/**
 * Content shown in the alert after an app is uninstalled.
 */
public interface UninstallAlertContent extends ResidualJunkPlacement, ResidualJunkContent {
    View getUninstallAlertView(ModuleCallback callback);

    String getContentName();

    default String getModuleName() {
        return getContentName();
    }

    default ResidualJunkContent createContent() {
        return this;
    }

    default View createView(ModuleCallback callback) {
        return getUninstallAlertView(callback);
    }
}
