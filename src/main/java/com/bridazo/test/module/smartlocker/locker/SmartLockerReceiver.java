/*
 * Opens the lock screens in answer to system broadcasts. register starts the battery monitor and
 * registers a new receiver instance on the given context, so each call adds one more receiver.
 * onReceive picks the screen from the broadcast action and the matching BoostSettings switch. It
 * adds the monitored battery level when one is known, and starts the screen in a new task.
 */
package com.bridazo.test.module.smartlocker.locker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.ihs.battery.BatteryMonitor;
import com.bridazo.test.module.setting.BoostSettings;
import com.bridazo.test.module.smartlocker.locker.screen.SmartChargingActivity;
import com.bridazo.test.module.smartlocker.locker.screen.SmartLockerActivity;

/**
 * Opens the lock screens: the locker screen when the screen goes off with the smart lock on (start
 * type 2), the charging screen when power is connected with the charging screen on (start type 1
 * while the screen is on, 0 while it is off). It keeps the battery monitor running, so the screens
 * know the battery level and charging state from the start.
 */
public class SmartLockerReceiver extends BroadcastReceiver {

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        BatteryMonitor.getInstance().start();
        context.registerReceiver(new SmartLockerReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent screen;
        // Power-connected is checked first. A broadcast that matches neither branch, or whose
        // switch is off, starts nothing.
        if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction()) && BoostSettings.isChargingScreenEnabled(context)) {
            boolean screenOn = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
            screen = new Intent(context, SmartChargingActivity.class).putExtra("EXTRA_START_TYPE", screenOn ? 1 : 0);
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && BoostSettings.isSmartLockEnabled(context)) {
            screen = new Intent(context, SmartLockerActivity.class).putExtra("EXTRA_START_TYPE", 2);
        } else {
            return;
        }
        // A level of 0 or below counts as unknown, so the extra is left out.
        if (BatteryMonitor.getInstance().batteryLevel > 0) {
            screen.putExtra("EXTRA_INT_BATTERY_LEVEL_PERCENT", BatteryMonitor.getInstance().batteryLevel);
        }
        // A receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is required to start
        // an activity from it.
        context.startActivity(screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
