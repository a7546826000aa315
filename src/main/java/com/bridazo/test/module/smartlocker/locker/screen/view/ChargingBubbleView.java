/*
 * Works out the bubble positions from the time elapsed since startTime, with no per-bubble state,
 * so each frame computes all eight from the clock. While popping is true, onDraw schedules the
 * next frame itself. When it is false, one still frame is drawn and nothing more.
 */
package com.bridazo.test.module.smartlocker.locker.screen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bubbles rising from the bottom while charging. The flag starts and stops their movement.
 */
public class ChargingBubbleView extends View {
    private static final int BUBBLES = 8;
    private static final long RISE_MS = 4000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean popping;
    private long startTime = SystemClock.uptimeMillis();

    public ChargingBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPopupBubbleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setPopupBubbleFlag(boolean popping) {
        if (popping && !this.popping) {
            // Resets the clock only when the flag changes from false to true, so repeated true
            // calls don't make the bubbles jump.
            startTime = SystemClock.uptimeMillis();
        }
        this.popping = popping;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long elapsed = SystemClock.uptimeMillis() - startTime;
        float unit = getWidth() / (float) (BUBBLES + 1);
        for (int i = 0; i < BUBBLES; i++) {
            // Each bubble starts at its own phase, rises over RISE_MS and shrinks as it goes.
            float phase = ((elapsed + i * RISE_MS * 3 / BUBBLES) % RISE_MS) / (float) RISE_MS;
            // The radius shrinks from a quarter of the column width plus 2 px at the bottom to 2
            // px at the top.
            float radius = unit / 4 * (1 - phase) + 2;
            // Each bubble sways sideways by up to a third of the column width around its column,
            // where the columns are width/9 apart.
            float x = unit * (i + 1) + (float) Math.sin(phase * Math.PI * 2 + i) * unit / 3;
            canvas.drawCircle(x, getHeight() * (1 - phase), radius, paint);
        }
        if (popping) {
            postInvalidateOnAnimation();
        }
    }
}
