/*
 * Builds the lucky draw view, wired to the given callback.
 */
package com.bridazo.test.luckydraw.promote;

import android.view.View;

/**
 * Content shown in the lucky draw.
 */
public interface LuckyDrawContent {
    View getLuckyDrawView(LuckyDrawCallback callback);
}
