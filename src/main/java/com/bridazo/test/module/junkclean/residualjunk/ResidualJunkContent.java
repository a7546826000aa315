/*
 * Content for the uninstall alert slot: createView builds its view wired to the callback, and
 * release frees what it holds.
 */
package com.bridazo.test.module.junkclean.residualjunk;

import android.view.View;

import com.bridazo.test.callback.ModuleCallback;

/**
 * Content shown in the uninstall alert's slot; the callback is told the module name when the user
 * acts on it.
 */
public interface ResidualJunkContent {
    View createView(ModuleCallback callback);

    void release();
}
