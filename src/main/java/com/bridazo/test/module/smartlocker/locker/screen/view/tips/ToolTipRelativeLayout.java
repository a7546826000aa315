/*
 * Adds a TipView to this layer and positions it next to an anchor view once the tip has been
 * measured. The tip is added invisible, placed during the first pre-draw pass, and only then
 * shown, so it never flashes at the layer's origin.
 */
package com.bridazo.test.module.smartlocker.locker.screen.view.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * The layer the tooltips are shown in, each one next to the view it is about.
 */
public class ToolTipRelativeLayout extends RelativeLayout {

    public ToolTipRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipView showToolTip(final TipConfig config, final View anchor) {
        final TipView tipView = new TipView(getContext(), config);
        tipView.setVisibility(INVISIBLE);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Placed once measured: centred on the anchor, below it for position 2, otherwise above.
        tipView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so that the placement runs for the first frame only.
                tipView.getViewTreeObserver().removeOnPreDrawListener(this);
                int[] layer = new int[2];
                int[] target = new int[2];
                getLocationInWindow(layer);
                anchor.getLocationInWindow(target);
                // Window positions are subtracted to get layer-local coordinates. For example, an
                // anchor at 100 that is 60 wide, a tip 120 wide and a layer at 0 give x = 70.
                float x = target[0] - layer[0] + (anchor.getWidth() - tipView.getWidth()) / 2f;
                float y = target[1] - layer[1] + (config.position == 2 ? anchor.getHeight() : -tipView.getHeight());
                // Only x is clamped to the layer's width; y may fall outside the layer.
                tipView.setX(Math.max(0, Math.min(x, getWidth() - tipView.getWidth())));
                tipView.setY(y);
                tipView.setVisibility(VISIBLE);
                return true;
            }
        });
        return tipView;
    }
}
