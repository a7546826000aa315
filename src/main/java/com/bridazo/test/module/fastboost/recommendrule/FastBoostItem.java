/*
 * Module callback carrying a name, passed to fast boost rules.
 */
package com.bridazo.test.module.fastboost.recommendrule;

import com.bridazo.test.callback.ModuleCallback;

/**
 * The fast boost's callback; it also names the placement.
 */
public interface FastBoostItem extends ModuleCallback {
    String getName();
}
