/*
 * Draws a circular badge in three layered passes: a translucent disc with a pie-shaped arc fill
 * and a diagonal shadow band, then a gradient ring with an erased border circle, then a centered
 * drawable icon. The view is a square of the smaller measured side, and onSizeChanged derives the
 * disc radius from it. The public angle, paint and animator fields are driven from outside, for
 * example by SpinEndListener. reset restores a full arc, and the listener's onReset runs on every
 * measure pass.
 */
package com.bridazo.test.module.security.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.View;

import com.bridazo.test.util.AdSwitch;
import com.bridazo.test.util.BitmapUtils;
import com.powertools.booster.R;

public class SecurityCircleView extends View {
    Paint ringPaint;
    public float sweepAngle;
    public float startAngle;
    public RectF ringBounds;
    public Paint fillPaint;
    public float borderRadius;
    public ValueAnimator rotateAnimator;
    /**
     * Read by SpinEndListener to choose between repeating the pulse and running the reset.
     */
    public boolean stopping;
    public AnimatorSet pulseAnimator;
    public ValueAnimator resetAnimator;

    private LinearGradient gradient;
    /**
     * Disc radius, 0.753 of half the view size.
     */
    float radius;
    float strokeWidth;

    int height;

    private Paint maskPaint;
    private Paint circlePaint;
    private int backgroundColor = Color.parseColor("#20FFFFFF");

    private Paint clearPaint;
    private RectF arcBounds;

    private Paint strokePaint;
    private RectF innerRect;

    private Bitmap icon;
    private int iconHeight;
    private int iconWidth;

    private ShapeDrawable shadowDrawable;

    public SecurityCircleView(Context context) {
        super(context);
        initPaints();
    }

    public SecurityCircleView(Context context,
                              AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SecurityCircleView(Context context,
                              AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Shared by all three constructors; arcBounds and innerRect get their real bounds later, in
     * onSizeChanged and onDraw.
     */
    private void initPaints() {
        shadowDrawable = new ShapeDrawable(new RectShape());
        shadowDrawable.getPaint().setColor(Color.parseColor("#30000000"));
        // SRC_ATOP limits the shadow to pixels already drawn in the layer, so the band shows only
        // over the disc and arc.
        shadowDrawable.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(backgroundColor);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(AdSwitch.dpToPx(2));
        strokePaint.setColor(Color.parseColor("#24ffffff"));
        innerRect = new RectF(0, 0, 0, 0);

        maskPaint = new Paint();
        // SRC_IN keeps the gradient only where earlier drawing in the same layer has pixels.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        maskPaint.setAntiAlias(true);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor("#32FFFFFF"));
        ringBounds = new RectF(0, 0, 0, 0);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#32ffffff"));

        clearPaint = new Paint();
        clearPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setStrokeWidth(6);
        // DST_OUT erases the 6 px stroked circle from what the layer already holds.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        arcBounds = new RectF(0, 0, 0, 0);
    }

    public final void reset()
    {
        // The arc becomes a full 360 degree wedge starting at 0 degrees, with its original color.
        startAngle = 0;
        sweepAngle = 360;
        fillPaint.setColor(Color.parseColor("#32ffffff"));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The icon is built lazily on first draw because it needs viewSize. For example, viewSize
        // 400 gives 188 x 210 px (188 * 1.12 = 210.56, truncated), using ARGB_8888 when the
        // drawable is not opaque.
        if (icon == null) {
            iconWidth = (int) (viewSize * 0.47f);
            iconHeight = (int) (iconWidth * 1.12f);
            Drawable drawable = getResources().getDrawable(R.drawable.y8);
            icon = BitmapUtils.fromDrawable(drawable, iconWidth, iconHeight, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        }

        // Each pass draws into its own layer so that its xfermodes affect only that pass's pixels.
        int saveCount = canvas.saveLayer(0, 0, viewSize, height, null, Canvas.ALL_SAVE_FLAG);

        canvas.translate(viewSize >> 1, height >> 1);

        // Draw circle
        canvas.drawCircle(0, 0, radius, circlePaint);
        // useCenter is true, so the arc is a pie wedge from the center.
        canvas.drawArc(arcBounds, startAngle, sweepAngle, true, fillPaint);
        canvas.translate((iconWidth >> 1) - AdSwitch.dpToPx(1), 0.0f - ((iconHeight >> 1) - iconHeight * 0.17f - height * 0.022f));
        canvas.rotate(45);
        // After the 45 degree rotation, this wide rectangle becomes a diagonal band, trimmed to
        // the disc by SRC_ATOP.
        shadowDrawable.setBounds(0, 0, 1920, (int) (iconWidth * 1.07f));
        shadowDrawable.draw(canvas);
        canvas.restoreToCount(saveCount);

        // Draw ring
        saveCount = canvas.saveLayer(0, 0, viewSize, height, null, Canvas.ALL_SAVE_FLAG);
        canvas.translate(viewSize >> 1, height >> 1);

        // The rectangle is inset by 1 dp so the 2 dp stroke stays inside the disc radius.
        innerRect.set(-radius + AdSwitch.dpToPx(1), -radius + AdSwitch.dpToPx(1), radius - AdSwitch.dpToPx(1), radius - AdSwitch.dpToPx(1));
        canvas.drawArc(innerRect, 0, 360, true, strokePaint);

        if (gradient == null)
        {
            // Created only on the first draw, so it keeps the radius from that draw.
            gradient = new LinearGradient(0, -radius, 0, radius, Color.parseColor("#24ffffff"), Color.parseColor("#00ffffff"), Shader.TileMode.MIRROR);
        }
        maskPaint.setShader(gradient);
        canvas.drawRect(-radius, -radius, radius, radius, maskPaint);

        canvas.drawCircle(0, 0, borderRadius, clearPaint);
        ringPaint.setStrokeWidth(strokeWidth);
        canvas.drawArc(ringBounds, 0, 360, true, ringPaint);
        canvas.restoreToCount(saveCount);

        // Draw icon
        saveCount = canvas.saveLayer(0, 0, viewSize, height, null, Canvas.ALL_SAVE_FLAG);
        canvas.translate(viewSize >> 1, (height >> 1) + (height * 0.022f));
        canvas.drawBitmap(icon, -(iconWidth >> 1), -(iconHeight >> 1), null);
        canvas.translate(0, (height * 0.0122f));
        canvas.restoreToCount(saveCount);
    }

    public int viewSize;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the smaller of the two sizes; for example, specs of 600 x 400 give a 400 x 400
        // view.
        viewSize = MeasureSpec.getSize(widthMeasureSpec) < MeasureSpec.getSize(heightMeasureSpec) ? MeasureSpec.getSize(widthMeasureSpec) : MeasureSpec.getSize(heightMeasureSpec);
        height = viewSize;
        setMeasuredDimension(viewSize, height);

        // onMeasure can run many times, and each pass notifies the listener.
        if (listener != null) {
            listener.onReset();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Uses viewSize from onMeasure rather than w; for example, 400 gives 200 * 0.753 = 150.6.
        radius = (viewSize >> 1) * 0.753f;
        arcBounds.set(-radius, -radius, radius, radius);
    }

    public void setSecurityCircleViewListener(CircleViewListener mListener) {
        listener = mListener;
    }

    CircleViewListener listener;

    public interface CircleViewListener {
        /**
         * Of the two methods, only onReset is called from this class.
         */
        void onReset();

        void onFinish();
    }
}
