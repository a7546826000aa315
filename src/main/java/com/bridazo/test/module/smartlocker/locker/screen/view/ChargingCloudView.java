/*
 * Draws three translucent white circles centred on the bottom edge and sized from the view's
 * height, so only their upper halves show, as a cloud.
 */
package com.bridazo.test.module.smartlocker.locker.screen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A decorative cloud along the bottom edge, drawn from overlapping circles.
 */
public class ChargingCloudView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ChargingCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 0x33FFFFFF is white with alpha 0x33, about 20% opacity.
        paint.setColor(0x33FFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        canvas.drawCircle(w * 0.15f, h, h * 0.6f, paint);
        canvas.drawCircle(w * 0.45f, h, h * 0.9f, paint);
        canvas.drawCircle(w * 0.8f, h, h * 0.7f, paint);
    }
}
