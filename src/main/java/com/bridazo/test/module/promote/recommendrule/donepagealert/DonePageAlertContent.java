/*
 * Declares content that builds its done-page alert view when given the ModuleCallback that view
 * works with.
 */
package com.bridazo.test.module.promote.recommendrule.donepagealert;

import android.view.View;

import com.bridazo.test.callback.ModuleCallback;

/**
 * Content shown in the alert of a done page.
 */
public interface DonePageAlertContent {
    View getDonePageAlertView(ModuleCallback callback);
}
