/*
 * Robolectric tests for SmartLockerActivity, the screen that a screen-off broadcast opens. They
 * cover the status it shows, its boost and settings actions, and the notification badge with its
 * auto-wake. They also cover the tip chosen from the apps found in a usage scan, and the ad slot
 * that falls back to a content card. Every test starts with a sticky battery broadcast of level
 * 57, and start(int) builds a screen with a given start type. State carries within a test through
 * shared preferences and ConfigReader's static config.
 */
package com.bridazo.test.module.smartlocker.locker.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridazo.test.module.notificationorganizer.NotificationOrganizerService;
import com.bridazo.test.module.smartlocker.locker.screen.view.tips.TipView;
import com.ihs.commons.config.ConfigReader;
import com.powertools.booster.R;

import net.vallara.ads.expressads.ExpressAdView;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SmartLockerActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Level 57 of scale 100 is what the screen reads back as "57%" in the view with id acg.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /**
     * Builds the activity with EXTRA_START_TYPE set and runs it through setup, that is create,
     * start and resume.
     */
    private ActivityController<SmartLockerActivity> start(int startType) {
        return Robolectric.buildActivity(SmartLockerActivity.class,
                new Intent(app, SmartLockerActivity.class).putExtra("EXTRA_START_TYPE", startType)).setup();
    }

    @Test
    public void screenOffOpensScreenWithStatusAndGaugeOpensBoost() {
        // The screen-off broadcast leads to a SmartLockerActivity start with start type 2,
        // recorded on the application after idling.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SmartLockerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("EXTRA_START_TYPE", 0));

        ActivityController<SmartLockerActivity> controller = Robolectric.buildActivity(SmartLockerActivity.class, started).setup();
        SmartLockerActivity activity = controller.get();
        assertEquals("57%", ((TextView) activity.findViewById(R.id.acg)).getText().toString());
        // The view aco must hold a two-digit hour and a two-digit minute such as "09:05", and acp
        // must not be empty.
        assertTrue(((TextView) activity.findViewById(R.id.aco)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertFalse(((TextView) activity.findViewById(R.id.acp)).getText().toString().isEmpty());

        // A click on acs starts SmartLockerBoostActivity with boost type 2, which is recorded on
        // the activity's shadow rather than the application's.
        activity.findViewById(R.id.acs).performClick();
        Intent boost = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmartLockerBoostActivity.class.getName(), boost.getComponent().getClassName());
        assertEquals(2, boost.getIntExtra("EXTRA_KEY_BOOST_TYPE", 0));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.destroy();
    }

    @Test
    public void settingsDialogTurnsLockerOff() {
        ActivityController<SmartLockerActivity> controller = start(2);
        SmartLockerActivity activity = controller.get();
        // As in the charging screen, the view h_ opens popupMenu, whose p9 item raises an
        // AlertDialog whose negative button turns the locker off.
        activity.findViewById(R.id.h_).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Past the screen's 500 ms double-tap guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.popupMenu.getContentView().findViewById(R.id.p9).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The flag is read with a default of true, so only an explicit false written by the dialog
        // passes.
        assertFalse(app.getSharedPreferences("optimizer_boost_settings", Context.MODE_PRIVATE)
                .getBoolean("PREF_KEY_SMART_LOCK_ENABLED", true));
        assertTrue(activity.isFinishing());
        controller.destroy();
    }

    @Test
    public void redBadgeShowsDotUntilClickedThenCountAndNotificationsWakeTheScreen() throws Exception {
        // Auto-wake at any hour of the day.
        ConfigReader.getInt(0, "Application");
        Field config = ConfigReader.class.getDeclaredField("config");
        config.setAccessible(true);
        ((JSONObject) config.get(null)).getJSONObject("Application").getJSONObject("Modules").getJSONObject("SmartLock")
                .getJSONObject("AutoWakeScreen").put("StartHour", 0).put("EndHour", 24);
        ActivityController<SmartLockerActivity> controller = start(2);
        TextView badge = controller.get().findViewById(R.id.acl);
        // Before PREF_KEY_IS_VITAL_NOTIFICATION_RED_POINT_CLICK is recorded, the badge shows as a
        // visible dot with empty text.
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("", badge.getText().toString());
        controller.destroy();

        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.bridazo.test.module.notificationorganizer.NotificationOrganizerService");
        // commit writes synchronously, so the next screen already reads the red point as clicked
        // when it is created.
        app.getSharedPreferences("optimizer_smart_locker", Context.MODE_PRIVATE).edit()
                .putBoolean("PREF_KEY_IS_VITAL_NOTIFICATION_RED_POINT_CLICK", true).commit();
        controller = start(2);
        badge = controller.get().findViewById(R.id.acl);
        // With the click recorded and no notifications yet, the badge is gone.
        assertEquals(View.GONE, badge.getVisibility());
        NotificationOrganizerService listener = Robolectric.setupService(NotificationOrganizerService.class);
        StatusBarNotification posted = null;
        // Posts twelve notifications with ids 0 to 11, and after each one the badge shows the
        // count up to 9, then "9+": i = 8 gives "9" and i = 9 gives "9+".
        for (int i = 0; i < 12; i++) {
            posted = new StatusBarNotification("com.example.chat", "com.example.chat", i, null, 1000, 0,
                    new Notification(), Process.myUserHandle(), null, 0);
            listener.onNotificationPosted(posted);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i < 9 ? String.valueOf(i + 1) : "9+", badge.getText().toString());
        }
        // A notification posted with the locker up takes a wake lock that carries
        // ACQUIRE_CAUSES_WAKEUP.
        int wakeFlags = ReflectionHelpers.getField(ShadowPowerManager.getLatestWakeLock(), "mFlags");
        assertTrue((wakeFlags & PowerManager.ACQUIRE_CAUSES_WAKEUP) != 0);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Removing the last notification leaves 11, still over 9, so the badge keeps showing "9+".
        listener.onNotificationRemoved(posted);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("9+", badge.getText().toString());
        controller.destroy();
    }

    /** Runs a screen and returns the tip it shows, waiting for the running-apps scan. */
    private TipView tipAfterStart(int usedApps) throws InterruptedException {
        // Each of the usedApps packages is installed and given a daily usage entry last used 1 s
        // ago, so the running-apps scan counts exactly that many apps.
        ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
        long now = System.currentTimeMillis();
        for (int i = 0; i < usedApps; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = "app.used" + i;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            shadowOf(app.getPackageManager()).installPackage(info);
            usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                    .setPackageName(info.packageName).setFirstTimeStamp(now - 1000).setLastTimeStamp(now)
                    .setLastTimeUsed(now - 1000).build());
        }
        ActivityController<SmartLockerActivity> controller = start(2);
        ViewGroup tips = controller.get().findViewById(R.id.ad1);
        // The scan finishes off the main thread, so this sleeps for real in 10 ms steps and idles
        // the main looper, up to 100 times or about 1 s, until a tip is added, and returns null if
        // none appears.
        for (int i = 0; i < 100 && tips.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TipView tip = tips.getChildCount() == 0 ? null : (TipView) tips.getChildAt(0);
        controller.destroy();
        return tip;
    }

    @Test
    public void batteryTipNeedsConfiguredAppCountAndIsThrottledByPrefs() throws InterruptedException {
        // The memory tip is throttled for this test, so the battery tip is the one tried.
        app.getSharedPreferences("optimizer_smart_locker", Context.MODE_PRIVATE).edit()
                .putLong("PREF_KEY_MEMORY_LAST_SHOW_TIP_TIME", System.currentTimeMillis()).commit();
        // 9 used apps fall short of the configured count and give no tip, while 10 give a battery
        // tip whose text holds "10" directly followed by string a5f.
        assertEquals(null, tipAfterStart(9));
        TipView tip = tipAfterStart(10);
        assertTrue(tip.getText().toString().contains("10" + app.getString(R.string.a5f)));
        // Within the configured gaps after a tip, no tip is shown again.
        assertEquals(null, tipAfterStart(10));
    }

    @Test
    public void adFallsBackToContentCardAfterTheWait() {
        // With start type 1, slot hp first holds an ExpressAdView placeholder.
        ActivityController<SmartLockerActivity> controller = Robolectric.buildActivity(SmartLockerActivity.class,
                new Intent(app, SmartLockerActivity.class).putExtra("EXTRA_START_TYPE", 1)).create().start().resume();
        ViewGroup slot = controller.get().findViewById(R.id.hp);
        assertTrue(slot.getChildAt(0) instanceof ExpressAdView);
        // After 5 s of fake time, the placeholder is replaced by exactly one child that contains
        // the content card with id alc.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, slot.getChildCount());
        assertFalse(slot.getChildAt(0) instanceof ExpressAdView);
        assertTrue(slot.getChildAt(0).findViewById(R.id.alc) != null);
        controller.destroy();

        // A screen closed within the wait loads no card afterwards.
        controller = Robolectric.buildActivity(SmartLockerActivity.class,
                new Intent(app, SmartLockerActivity.class).putExtra("EXTRA_START_TYPE", 1)).create().start().resume();
        slot = controller.get().findViewById(R.id.hp);
        // This screen is destroyed before the 5 s wait runs out, so no alc card shows up in its
        // slot.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(null, slot.findViewById(R.id.alc));
    }
}
