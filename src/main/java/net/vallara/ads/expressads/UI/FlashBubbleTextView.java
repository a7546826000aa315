/*
 * A TextView that can pulse its alpha and draw a red dot in its top right corner. startFlash posts
 * flashRunnable, which runs one 400 ms fade from 1 to 0.4 and back, then posts itself again after
 * the interval while flashes remain. Detaching removes the pending run. needBubble is read only in
 * onDraw, so a change shows at the view's next draw.
 */
package net.vallara.ads.expressads.UI;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Call-to-action text that can flash (a fade pulse every interval) and show a bubble (a dot in its
 * top end corner).
 */
public class FlashBubbleTextView extends TextView {
    public boolean needBubble;

    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int flashesLeft;
    private long flashInterval;

    private final Runnable flashRunnable = new Runnable() {
        @Override
        public void run() {
            ObjectAnimator.ofFloat(FlashBubbleTextView.this, "alpha", 1f, 0.4f, 1f).setDuration(400).start();
            // Because of short-circuiting, a negative count is never decremented and keeps
            // repeating. With count 3: the first run decrements to 2 and reposts, the second to 1
            // and reposts, the third to 0 and stops, giving three flashes.
            if (flashesLeft < 0 || --flashesLeft > 0) {
                postDelayed(this, flashInterval);
            }
        }
    };

    public FlashBubbleTextView(Context context) {
        this(context, null);
    }

    public FlashBubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bubblePaint.setColor(Color.RED);
    }

    /** Flashes count times (-1: until detached), one flash every intervalMs. */
    public void startFlash(int count, int intervalMs) {
        // Removing first means a second call replaces a running loop instead of starting a
        // parallel one.
        removeCallbacks(flashRunnable);
        flashesLeft = count;
        flashInterval = intervalMs;
        if (count != 0) {
            post(flashRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(flashRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (needBubble) {
            // The radius is an eighth of the height, and the centre sits one radius in from the
            // right and top edges, so the dot touches both. A height of 48 px gives radius 6 and
            // centre (width - 6, 6).
            float radius = getHeight() / 8f;
            canvas.drawCircle(getWidth() - radius, radius, radius, bubblePaint);
        }
    }
}
