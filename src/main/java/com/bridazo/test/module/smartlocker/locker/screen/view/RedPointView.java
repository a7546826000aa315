/*
 * A TextView on a fully rounded red background, so it shows as a circle or a pill depending on the
 * text's width.
 */
package com.bridazo.test.module.smartlocker.locker.screen.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The red badge on the notification button: a plain dot, or a dot with a short count.
 */
public class RedPointView extends TextView {

    public RedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable dot = new GradientDrawable();
        // A radius much larger than any badge makes the shape fully round.
        dot.setCornerRadius(1000f);
        dot.setColor(Color.RED);
        setBackgroundDrawable(dot);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    /** Null shows the plain dot. */
    public void setBadgeText(String text) {
        // Null becomes empty text, which leaves only the red background showing.
        setText(text == null ? "" : text);
    }
}
