/*
 * Builds a rounded text bubble from a TipConfig. Its constructor is package-private, so tips can
 * only be created from within this package.
 */
package com.bridazo.test.module.smartlocker.locker.screen.view.tips;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A shown tooltip. dismiss() takes it off the screen.
 */
public class TipView extends TextView {

    TipView(Context context, TipConfig config) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        // Corner radius and padding are both 8dp converted to pixels, for example 16 px at density
        // 2.
        background.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        background.setColor(config.backgroundColor);
        setBackgroundDrawable(background);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setTextColor(config.textColor);
        setText(config.text);
    }

    public void dismiss() {
        // Does nothing once the tip is already detached, so repeated calls are harmless.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
