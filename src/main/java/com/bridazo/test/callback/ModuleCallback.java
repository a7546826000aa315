/*
 * One-method callback a content view uses to report a user action, passing its module name.
 */
package com.bridazo.test.callback;

/**
 * Told by a content view when the user acts on it, with the content's module name; the host then
 * removes the content, closes its dialog or finishes its screen.
 */
public interface ModuleCallback {
    void onActionClicked(String moduleName);
}
