/*
 * Module callback that also reports the lucky draw placement it serves.
 */
package com.bridazo.test.luckydraw.promote;

import com.bridazo.test.callback.ModuleCallback;

/**
 * The lucky draw's callback; it also names the placement.
 */
public interface LuckyDrawCallback extends ModuleCallback {
    String getPlacementName();
}
