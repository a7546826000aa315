/*
 * Decides whether a view can really be seen and returns false at the first check that fails. The
 * checks are: a root view exists, the view is VISIBLE, the screen is on, the view is attached to a
 * window, every ancestor view is VISIBLE, part of the view is on screen, and the activity's
 * mResumed field is true. Attachment and the resumed state are read by reflection on the framework
 * fields mAttachInfo and mResumed.
 */
package net.vallara.ads.expressads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.PowerManager;
import android.view.View;

import java.lang.reflect.Field;

public final class VisibilityUtils {

    static boolean isViewVisible(View who, Activity activity) {
        // The result starts false, so every early exit reports the view as not visible.
        Boolean result = false;
        long currentTimeMillis = System.currentTimeMillis();

        if (who.getRootView() == null) {
            new StringBuilder("checkVisible() Visible = ").append(result).append(", reason = getRootView, time = ").append((System.currentTimeMillis() - currentTimeMillis));
        } else if (who.getVisibility() != View.VISIBLE) {
            new StringBuilder("checkVisible() Visible = ").append(result).append(", reason = getVisibility, time = ").append((System.currentTimeMillis() - currentTimeMillis));
        } else if (!((PowerManager) activity.getSystemService(Context.POWER_SERVICE)).isScreenOn()) {
            new StringBuilder("checkVisible() Visible = ").append(result).append(", reason = isScreenOn, time = ").append((System.currentTimeMillis() - currentTimeMillis));
        }

        else {

            Boolean isAttachedToWindow = false;
            // Any declared View field whose name ends with mAttachInfo is checked, and a non-null
            // value marks the view as attached. An IllegalAccessException leaves the flag false.
            Field[] fields = android.view.View.class.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                if (fields[i].getName().endsWith("mAttachInfo")) {
                    fields[i].setAccessible(true);
                    try {
                        if (fields[i].get(who) != null) {
                            isAttachedToWindow = true;
                        }
                    } catch (IllegalAccessException illegalaccessexception) {
                        illegalaccessexception.printStackTrace();
                    }
                }
            }

            if (isAttachedToWindow) {
                View v = who;
                // The loop climbs one parent at a time. Its other branches run only when the
                // parent is null or not a View, which is the top of the view tree.
                while (true) {
                    if (v.getParent() != null && (v.getParent() instanceof View)) {
                        v = (View) v.getParent();
                        // A hidden ancestor ends the walk with the result still false. For
                        // example, a VISIBLE view inside a GONE layout is reported as not visible.
                        if (v.getVisibility() != View.VISIBLE) {
                            break;
                        }
                    } else if (!who.getGlobalVisibleRect(new Rect())) {
                        new StringBuilder("checkVisible() Visible = ").append(result).append(", reason = getGlobalVisibleRect, time = ").append((System.currentTimeMillis() - currentTimeMillis));
                        break;
                    } else if (activity == null) {
                        new StringBuilder("checkVisible() Visible = ").append(result).append(", reason = activity, time = ").append((System.currentTimeMillis() - currentTimeMillis));
                        break;
                    }

                    else {
                        // The value of the activity's mResumed field becomes the result and is
                        // returned at once.
                        Field[] fields2 = Activity.class.getDeclaredFields();
                        for (int j = 0; j < fields2.length; j++) {
                            if (fields2[j].getName().endsWith("mResumed")) {
                                fields2[j].setAccessible(true);
                                try {
                                    result = (Boolean) fields2[j].get(activity);
                                    new StringBuilder("checkVisible() Visible = ").append(result).append(", reason = mResumed, time = ").append((System.currentTimeMillis() - currentTimeMillis));
                                    return result;
                                } catch (IllegalAccessException illegalaccessexception2) {
                                    illegalaccessexception2.printStackTrace();
                                }
                            }
                        }

                        // Reached when no mResumed field is found or it cannot be read, so the
                        // result stays false.
                        new StringBuilder("checkVisible() Visible = ").append(result).append(" time = ").append((System.currentTimeMillis() - currentTimeMillis));
                        break;
                    }
                }
            } else {
                new StringBuilder("checkVisible() Visible = ").append(result).append(", reason = isAttachedToWindow, time = ").append((System.currentTimeMillis() - currentTimeMillis));
            }
        }
        return result;
    }
}
