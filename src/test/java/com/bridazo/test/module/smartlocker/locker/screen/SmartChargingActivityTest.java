/*
 * Robolectric tests for SmartChargingActivity. The first test follows one charging screen from the
 * power-connected broadcast, through the view that tracks the plug and dismissal by back, to
 * turning the feature off from settings. The second test checks that a screen destroyed during the
 * ad wait adds no card, and that a posted notification takes a wake lock that turns the screen on.
 * The application's sticky battery broadcast and shared preferences persist within a test, and
 * ConfigReader's static config is changed in place through reflection.
 */
package com.bridazo.test.module.smartlocker.locker.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.ihs.commons.config.ConfigReader;
import com.powertools.booster.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SmartChargingActivityTest {

    @Test
    public void powerConnectedOpensChargingScreenThatFollowsThePlug() {
        Application app = RuntimeEnvironment.getApplication();
        // The sticky broadcast gives level 80 of scale 100 for the code to read at connection
        // time, which becomes 80 in the start intent and "80%" in the view with id acg.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Idling runs the queued broadcast receivers, so the activity start is recorded before
        // getNextStartedActivity reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SmartChargingActivity.class.getName(), started.getComponent().getClassName());
        // The power-connected path passes start type 1, while the screen-off path in
        // SmartLockerActivityTest passes 2.
        assertEquals(1, started.getIntExtra("EXTRA_START_TYPE", 0));
        assertEquals(80, started.getIntExtra("EXTRA_INT_BATTERY_LEVEL_PERCENT", 0));

        ActivityController<SmartChargingActivity> controller = Robolectric.buildActivity(SmartChargingActivity.class, started).setup();
        SmartChargingActivity activity = controller.get();
        assertEquals("80%", ((TextView) activity.findViewById(R.id.acg)).getText().toString());
        // The view with id h5 tracks the plug: it is visible while connected and becomes gone
        // after the disconnect broadcast is handled.
        View bubbles = activity.findViewById(R.id.h5);
        assertEquals(View.VISIBLE, bubbles.getVisibility());
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bubbles.getVisibility());

        // Back closes a second such screen; with the keyguard not locked, the dismiss screen it starts closes too.
        ActivityController<SmartChargingActivity> second = Robolectric.buildActivity(SmartChargingActivity.class, started).setup();
        second.get().onBackPressed();
        // Driving the second screen through to destroy after back lets the start of the dismiss
        // screen be recorded on the application.
        second.pause().stop().destroy();
        Intent dismiss = shadowOf(app).getNextStartedActivity();
        assertEquals(DismissKeyguardActivity.class.getName(), dismiss.getComponent().getClassName());
        // With the keyguard not locked, DismissKeyguardActivity is already finishing by the end of
        // setup.
        assertTrue(Robolectric.buildActivity(DismissKeyguardActivity.class, dismiss).setup().get().isFinishing());

        // Turning the lock screen off while charging also turns the charging screen off.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // The first screen is still alive and still receiving broadcasts, so reconnecting makes
        // its h5 view visible again before settings are opened.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bubbles.getVisibility());
        // The view with id h_ opens settingPopup, whose item p9 then raises the AlertDialog whose
        // negative button turns the feature off.
        activity.findViewById(R.id.h_).performClick();
        // Past the screen's 500 ms double-tap guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.settingPopup.getContentView().findViewById(R.id.p9).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both flags are read with a default of true, so a missing key fails the check instead of
        // passing it.
        SharedPreferences settings = app.getSharedPreferences("optimizer_boost_settings", Context.MODE_PRIVATE);
        assertFalse(settings.getBoolean("PREF_KEY_SMART_LOCK_ENABLED", true));
        assertFalse(settings.getBoolean("PREF_KEY_CHARGING_SCREEN_ENABLED", true));
        // The test expects this path to record change reason 4 alongside the two cleared flags.
        assertEquals(4, settings.getInt("PREF_KEY_CHARGING_SCREEN_CHANGE_REASON", 0));
        assertTrue(activity.isFinishing());
        controller.destroy();
    }

    @Test
    public void screenClosedWithinTheAdWaitLoadsNoCardAndNotificationsWakeTheScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SmartChargingActivity.class).putExtra("EXTRA_START_TYPE", 1);
        // The screen is only created, started and resumed, then destroyed before the 5 s wait has
        // passed.
        ActivityController<SmartChargingActivity> controller = Robolectric.buildActivity(SmartChargingActivity.class, intent)
                .create().start().resume();
        ViewGroup slot = controller.get().findViewById(R.id.hp);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After 5 s of fake time, nothing with id alc exists under slot hp, so the card that would
        // follow the wait is never added to the destroyed screen.
        assertEquals(null, slot.findViewById(R.id.alc));

        // Auto-wake at any hour of the day.
        ConfigReader.getInt(0, "Application");
        Field config = ConfigReader.class.getDeclaredField("config");
        config.setAccessible(true);
        ((JSONObject) config.get(null)).getJSONObject("Application").getJSONObject("Modules").getJSONObject("SmartLock")
                .getJSONObject("AutoWakeScreen").put("StartHour", 0).put("EndHour", 24);
        // Listing the service in enabled_notification_listeners gives it notification access in
        // the shadow settings.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.bridazo.test.module.notificationorganizer.NotificationOrganizerService");
        controller = Robolectric.buildActivity(SmartChargingActivity.class, intent).setup();
        // The notification comes from package "com.example.chat" with id 1, uid 1000 and post time
        // 0, and it is posted while a charging screen is up.
        Robolectric.setupService(NotificationOrganizerService.class).onNotificationPosted(new StatusBarNotification("com.example.chat",
                "com.example.chat", 1, null, 1000, 0, new Notification(), Process.myUserHandle(), null, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The wake lock's flags are read through reflection from its mFlags field, and
        // ACQUIRE_CAUSES_WAKEUP being set means acquiring the lock turns the screen on.
        int wakeFlags = ReflectionHelpers.getField(ShadowPowerManager.getLatestWakeLock(), "mFlags");
        assertTrue((wakeFlags & PowerManager.ACQUIRE_CAUSES_WAKEUP) != 0);
        controller.destroy();
    }
}
