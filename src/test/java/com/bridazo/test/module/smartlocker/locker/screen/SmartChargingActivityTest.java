package com.bridazo.test.module.smartlocker.locker.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.powertools.booster.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SmartChargingActivityTest {

    @Test
    public void powerConnectedOpensChargingScreenThatFollowsThePlug() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SmartChargingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("EXTRA_START_TYPE", 0));
        assertEquals(80, started.getIntExtra("EXTRA_INT_BATTERY_LEVEL_PERCENT", 0));

        ActivityController<SmartChargingActivity> controller = Robolectric.buildActivity(SmartChargingActivity.class, started).setup();
        SmartChargingActivity activity = controller.get();
        assertEquals("80%", ((TextView) activity.findViewById(R.id.acg)).getText().toString());
        View bubbles = activity.findViewById(R.id.h5);
        assertEquals(View.VISIBLE, bubbles.getVisibility());
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bubbles.getVisibility());

        // Back closes a second such screen; with the keyguard not locked, the dismiss screen it starts closes too.
        ActivityController<SmartChargingActivity> second = Robolectric.buildActivity(SmartChargingActivity.class, started).setup();
        second.get().onBackPressed();
        second.pause().stop().destroy();
        Intent dismiss = shadowOf(app).getNextStartedActivity();
        assertEquals(DismissKeyguardActivity.class.getName(), dismiss.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(DismissKeyguardActivity.class, dismiss).setup().get().isFinishing());

        // Turning the lock screen off while charging also turns the charging screen off.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bubbles.getVisibility());
        activity.findViewById(R.id.h_).performClick();
        // Past the screen's 500 ms double-tap guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.settingPopup.getContentView().findViewById(R.id.p9).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences settings = app.getSharedPreferences("optimizer_boost_settings", Context.MODE_PRIVATE);
        assertFalse(settings.getBoolean("PREF_KEY_SMART_LOCK_ENABLED", true));
        assertFalse(settings.getBoolean("PREF_KEY_CHARGING_SCREEN_ENABLED", true));
        assertEquals(4, settings.getInt("PREF_KEY_CHARGING_SCREEN_CHANGE_REASON", 0));
        assertTrue(activity.isFinishing());
        controller.destroy();
    }
}
