/*
 * Robolectric tests of the residual junk alert that ResidualJunkHandler shows for a package. Each
 * test arranges storage or preferences, then calls showAlert, which waits for the module callback,
 * and then inspects the last window added to the window manager. The cases cover leftover files,
 * no junk, the rotation of recommendations, an overlay the system refuses and a failed scan.
 */
package com.bridazo.test.module.junkclean.residualjunk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.content.AlertModule;
import com.bridazo.test.main.MainActivity;
import com.ihs.app.framework.AppForegroundTracker;
import com.powertools.booster.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ResidualJunkAlertTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the result the callback reports, or null while none has arrived.
     */
    private Boolean shown;

    @Before
    public void noAppScreenInFront() {
        // Activities of earlier tests in this JVM may still count as started.
        while (AppForegroundTracker.isAppInForeground()) {
            new AppForegroundTracker().onActivityStopped(null);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // External storage is mounted and frames follow the looper clock before every test.
        ShadowChoreographer.setPaused(true);
    }

    private List<View> showAlert(String packageName) throws InterruptedException {
        shown = null;
        new ResidualJunkHandler().showAlert(packageName, new AlertModule.Callback() {
            @Override
            public void onFinished(boolean result) {
                shown = result;
            }
        });
        // Waits at most 300 rounds, about 3 s of real time and 3 s of looper time; the real sleep
        // lets any work on other threads make progress between looper runs.
        for (int i = 0; i < 300 && shown == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Returned in the order the windows were added; callers take the last view as the alert.
        return windows();
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The window manager of a device that refuses the app's overlay window. */
    @Implements(className = "android.view.WindowManagerImpl", isInAndroidSdk = false)
    public static class OverlayRefusingWindowManager extends ShadowWindowManagerImpl {
        /**
         * Every addView throws what the system throws when an overlay window is refused.
         */
        @Implementation
        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            throw new WindowManager.BadTokenException("Unable to add window -- permission denied for window type 2002");
        }
    }

    private static void leaveJunk() throws Exception {
        // A cache folder under Android/data for a package that is not installed; its 3000-byte
        // file is the junk the scan should find.
        File cache = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.gone/cache");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "a.tmp"))) {
            out.write(new byte[3000]);
        }
    }

    /**
     * The size line must match the formatted 3000 bytes. The ad slot first shows its own view and
     * later its container, and close removes the alert window.
     */
    @Test
    public void junkLeftShowsItsSizeThenTheAdAfterTheContentsMinimumTime() throws Exception {
        leaveJunk();
        List<View> views = showAlert("com.example.gone");
        assertTrue(shown);
        ResidualJunkView view = (ResidualJunkView) views.get(views.size() - 1);
        assertEquals(Formatter.formatShortFileSize(app, 3000), text(view, R.id.residual_junk_size));

        ResidualJunkAdView slot = view.adView;
        // After 4 s the slot holds its current view, and the container is not attached yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNotNull(slot.currentView);
        assertSame(slot, slot.currentView.getParent());
        assertTrue(slot.containerView == null || slot.containerView.getParent() == null);
        // Then polls in 100 ms steps, for up to 10 s, until the container is the slot's first
        // child.
        for (int i = 0; i < 100 && slot.getChildAt(0) != slot.containerView; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertSame(slot.containerView, slot.getChildAt(0));

        view.findViewById(R.id.residual_junk_close).performClick();
        assertFalse(windows().contains(view));
    }

    @Test
    public void noJunkNamesTheRemovedAppAndRecommendsJunkCleanWhoseButtonOpensMainActivity() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.clean";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Clean App";
        shadowOf(app.getPackageManager()).installPackage(info);
        // The receiver gets the add event while the package is still installed. The package is
        // deleted before the alert, so the label "Clean App" shown later must come from what the
        // receiver kept then.
        new PackageRemovedReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.clean")));
        shadowOf(app.getPackageManager()).deletePackage(info.packageName);

        List<View> views = showAlert("com.example.clean");
        assertTrue(shown);
        View alert = views.get(views.size() - 1);
        // The message names the removed app, and the recommended function's icon and text are
        // filled in.
        assertEquals(app.getString(R.string.a7t, "Clean App"), text(alert, R.id.ans));
        assertNotNull(((ImageView) alert.findViewById(R.id.mu)).getDrawable());
        assertEquals(app.getString(R.string.a8c), text(alert, R.id.anu));
        alert.findViewById(R.id.gh).performClick();
        // The button opens MainActivity with the extra that selects junk clean, and it removes the
        // alert window.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("EXTRA_VALUE_JUNK", started.getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO"));
        assertFalse(windows().contains(alert));
    }

    @Test
    public void rotationSkipsJunkAfterARecentCleanThenMovesOn() throws Exception {
        // Sets the junk clean time to now; commit writes at once, before showAlert runs.
        app.getSharedPreferences("optimizer_junk_clean", Context.MODE_PRIVATE).edit()
                .putLong("PREF_LAST_JUNK_CLEAN_TIME", System.currentTimeMillis()).commit();
        List<View> views = showAlert("com.example.a");
        View alert = views.get(views.size() - 1);
        // The first alert after a recent clean expects the a8e card with the a08 button, and
        // closing it with pc removes the window.
        assertEquals(app.getString(R.string.a8e), text(alert, R.id.anu));
        assertEquals(app.getString(R.string.a08), text(alert, R.id.gh));
        alert.findViewById(R.id.pc).performClick();
        assertFalse(windows().contains(alert));
        views = showAlert("com.example.b");
        // The next alert expects a8b, so each alert moves the rotation one step on.
        assertEquals(app.getString(R.string.a8b), text(views.get(views.size() - 1), R.id.anu));
    }

    @Test
    @Config(shadows = OverlayRefusingWindowManager.class)
    public void overlayRefusedByTheSystemIsNoCrash() throws Exception {
        // With junk present and addView throwing, showAlert must still return normally and the
        // callback must report true.
        leaveJunk();
        showAlert("com.example.gone");
        assertTrue(shown);
    }

    @Test
    public void scanErrorReportsNotShown() throws Exception {
        // Removed storage makes the scan fail, so no window is added and the callback reports
        // false.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertTrue(showAlert("com.example.gone").isEmpty());
        assertFalse(shown);
    }
}
