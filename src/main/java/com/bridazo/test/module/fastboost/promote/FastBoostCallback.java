/*
 * Module callback that also reports the fast boost placement it serves.
 */
package com.bridazo.test.module.fastboost.promote;

import com.bridazo.test.callback.ModuleCallback;

/**
 * The fast boost's callback; it also names the placement.
 */
public interface FastBoostCallback extends ModuleCallback {
    String getPlacementName();
}
