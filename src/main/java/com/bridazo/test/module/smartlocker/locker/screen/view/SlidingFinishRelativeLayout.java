/*
 * Lets a horizontal drag move the whole layout, even when the touch starts on a child.
 * onInterceptTouchEvent records where the finger went down and takes the gesture over once the
 * finger has moved mostly sideways past the touch slop. onTouchEvent then shifts the layout by the
 * drag distance. On release it either notifies the listener or animates the layout back to zero.
 */
package com.bridazo.test.module.smartlocker.locker.screen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Follows a horizontal swipe with its content. Released past a third of its width it reports the
 * slide-out to its listener; otherwise it springs back.
 */
public class SlidingFinishRelativeLayout extends RelativeLayout {

    public interface SlidingFinishListener {
        void onSlidingFinish();
    }

    private final int touchSlop;
    private SlidingFinishListener listener;
    private float downX;
    private float downY;
    private boolean sliding;

    public SlidingFinishRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlidingFinishListener(SlidingFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates are used because the layout's own translation shifts
            // view-local coordinates while it moves.
            downX = event.getRawX();
            downY = event.getRawY();
            sliding = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = event.getRawX() - downX;
            // With a slop of 24, dx 30 and dy 10 intercepts the gesture, while dx 30 and dy 40
            // leaves it with the child.
            sliding = Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getRawY() - downY);
        }
        return sliding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getRawX() - downX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only ACTION_UP can finish. With a width of 900 the threshold is 300, so dx -320
                // finishes and dx 200 springs back. A cancel, or a missing listener, always
                // springs back.
                if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 3f && listener != null) {
                    // The layout keeps its current translation here; nothing resets it.
                    listener.onSlidingFinish();
                } else {
                    animate().translationX(0).start();
                }
                return true;
            default:
                return true;
        }
    }
}
