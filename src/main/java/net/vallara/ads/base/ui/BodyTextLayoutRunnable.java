/*
 * Fits a native ad's body text to the height its layout gave it, by capping the line count and
 * ending cut text with an ellipsis.
 */
package net.vallara.ads.base.ui;

import android.text.TextUtils;
import android.widget.TextView;

import net.vallara.ads.base.ContainerView;

/**
 * Posted on the body view of a filled container: once laid out, the body shows as many lines as
 * its height holds and ends with an ellipsis when cut.
 */
public class BodyTextLayoutRunnable implements Runnable {
    private final TextView body;

    public BodyTextLayoutRunnable(TextView body, ContainerView.NativeAdContainerView adView) {
        this.body = body;
    }

    @Override
    public void run() {
        int lineHeight = body.getLineHeight();
        // Example: a 200 px view with 10 px padding top and bottom and 30 px lines gives 180 / 30
        // = 6 lines. At least one line is kept even when less fits.
        int height = body.getHeight() - body.getPaddingTop() - body.getPaddingBottom();
        // Before layout both values are zero, and nothing changes.
        if (lineHeight > 0 && height > 0) {
            body.setMaxLines(Math.max(1, height / lineHeight));
            body.setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
