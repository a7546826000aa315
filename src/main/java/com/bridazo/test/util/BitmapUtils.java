/*
 * Static helpers that read a string resource through the application context and draw a drawable
 * into a bitmap.
 */
package com.bridazo.test.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.ihs.app.framework.ApplicationHolder;

public final class BitmapUtils {

    public static String getString(int resId) {
        return ApplicationHolder.getContext().getString(resId);
    }

    /**
     * Draws the drawable into a new width x height bitmap.
     */
    public static Bitmap fromDrawable(Drawable drawable, int width, int height, Bitmap.Config config) {
        // Width and height must be positive, or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        // The drawable keeps these bounds after the call returns.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
