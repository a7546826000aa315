/*
 * Module callback carrying a name, passed to lucky draw rules.
 */
package com.bridazo.test.luckydraw.recommendrule;

import com.bridazo.test.callback.ModuleCallback;

/**
 * The lucky draw's callback; it also names the placement.
 */
public interface LuckyDrawItem extends ModuleCallback {
    String getName();
}
