/*
 * setProgress stores the text, the level and the wave colour, then redraws. onDraw draws the outer
 * ring, then a wave-topped fill clipped to an inner circle, then the text on top. All sizes come
 * from the smaller side, so the gauge stays round.
 */
package com.bridazo.test.module.smartlocker.locker.screen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round gauge filled with a wave up to its level, with the value text in the middle.
 */
public class ScreenWaveCircleView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final Path wave = new Path();
    private String text = "";
    private float progress;

    public ScreenWaveCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0x99FFFFFF);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    /** Shows text over a wave filling progress (0 to 1) of the circle in color. */
    public void setProgress(String text, float progress, int color) {
        this.text = text;
        this.progress = progress;
        wavePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float r = size / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = size / 30f;
        ringPaint.setStrokeWidth(stroke);
        canvas.drawCircle(cx, cy, r - stroke / 2, ringPaint);
        // The ring's inner edge is at r − stroke, so a fill circle two strokes in leaves a
        // one-stroke gap inside the ring.
        float inner = r - stroke * 2;
        clip.reset();
        clip.addCircle(cx, cy, inner, Path.Direction.CW);
        // The level runs from the fill circle's bottom at progress 0 to its top at 1. For example,
        // cy 150, inner 130 and progress 0.5 give 150 + 130 − 130 = 150, the centre.
        float level = cy + inner - 2 * inner * progress;
        wave.reset();
        wave.moveTo(cx - inner, level);
        // The top edge is a cubic S-curve across the left three quarters, with crests an eighth of
        // the radius high. A flatter quadratic bump covers the last quarter. The shape is fixed
        // and doesn't move.
        wave.cubicTo(cx - inner / 2, level - inner / 8, cx, level + inner / 8, cx + inner / 2, level);
        wave.quadTo(cx + inner * 0.75f, level - inner / 16, cx + inner, level);
        // Running down to the circle's bottom and back closes the area below the wave so it gets
        // filled.
        wave.lineTo(cx + inner, cy + inner);
        wave.lineTo(cx - inner, cy + inner);
        wave.close();
        canvas.save();
        // The clip trims the shape's square bottom corners to the inner circle. save and restore
        // keep the clip from reaching the text.
        canvas.clipPath(clip);
        canvas.drawPath(wave, wavePaint);
        canvas.restore();
        textPaint.setTextSize(size / 5f);
        canvas.drawText(text, cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
