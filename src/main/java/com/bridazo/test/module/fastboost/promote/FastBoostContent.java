/*
 * Builds the post-boost view, wired to the given callback.
 */
package com.bridazo.test.module.fastboost.promote;

import android.view.View;

/**
 * Content shown after a fast boost.
 */
public interface FastBoostContent {
    View getFastBoostView(FastBoostCallback callback);
}
