/*
 * Keeps at most one guide toast on screen. Each showGuide cancels the previous toast before
 * showing the next, and dismissGuide cancels the current one and forgets it.
 */
package com.bridazo.test.permission;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the hint that tells the user what to switch on in a Settings page, over that page.
 */
public final class PermissionGuideManager {
    private static PermissionGuideManager instance;
    private Toast guide;

    /**
     * Created lazily; synchronized so two threads cannot create separate instances.
     */
    public static synchronized PermissionGuideManager getInstance() {
        if (instance == null) {
            instance = new PermissionGuideManager();
        }
        return instance;
    }

    /**
     * type: 1001 usage access, 1002 notification access, 1003 accessibility.
     */
    public void showGuide(Context context, String text, int type) {
        dismissGuide();
        // Built on the application context so the toast does not hold on to the calling activity.
        guide = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
        guide.show();
    }

    public void dismissGuide() {
        if (guide != null) {
            guide.cancel();
            guide = null;
        }
    }
}
