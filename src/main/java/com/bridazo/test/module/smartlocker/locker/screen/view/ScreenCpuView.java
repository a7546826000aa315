/*
 * Sizes everything from the smaller side, so the gauge stays round in a view of any shape.
 * setValueText stores the text and redraws.
 */
package com.bridazo.test.module.smartlocker.locker.screen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round CPU temperature gauge: a ring with the temperature text in the middle.
 */
public class ScreenCpuView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public ScreenCpuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0x99FFFFFF);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public void setValueText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 30f;
        ringPaint.setStrokeWidth(stroke);
        // Taking half the stroke off the radius keeps the ring inside the view. For example, size
        // 300 gives a 10 px stroke and a radius of 145.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f - stroke / 2, ringPaint);
        textPaint.setTextSize(size / 5f);
        // Moving the baseline by half of ascent plus descent centres the text vertically on the
        // middle, instead of sitting the text on it.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
