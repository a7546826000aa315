// Stand-in for the outside SDK's battery monitor: follows the system battery broadcast (level, charging state,
// voltage, temperature) and the power plug broadcasts, and tells its listeners about changes while started.
package com.ihs.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.ihs.app.framework.ApplicationHolder;

import java.util.ArrayList;
import java.util.List;

public final class BatteryMonitor {

    public interface BatteryListener {
        void onBatteryLevelChanged(int preBatteryLevel, int curBatteryLevel);

        void onChargingStateChanged(int state);

        void onBatteryInfoChanged(float voltage, float temperature);
    }

    private static final BatteryMonitor INSTANCE = new BatteryMonitor();

    /** Battery level in percent; 0 until a battery broadcast has been read. */
    public int batteryLevel;
    private int chargingState = BatteryManager.BATTERY_STATUS_UNKNOWN;
    private int startCount;
    private Context registeredContext;
    private final List<BatteryListener> listeners = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update(intent);
        }
    };

    public static BatteryMonitor getInstance() {
        return INSTANCE;
    }

    public boolean isCharging() {
        return chargingState == BatteryManager.BATTERY_STATUS_CHARGING || chargingState == BatteryManager.BATTERY_STATUS_FULL;
    }

    public void addListener(BatteryListener listener) {
        listeners.add(listener);
    }

    public void removeListener(BatteryListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts and stops are paired; the broadcasts are followed while at least one start is open
     * (registered again when the application context has changed).
     */
    public void start() {
        Context context = ApplicationHolder.getContext();
        if (startCount++ == 0 || registeredContext != context) {
            registeredContext = context;
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            Intent sticky = context.registerReceiver(receiver, filter);
            if (sticky != null) {
                update(sticky);
            }
        }
    }

    public void stop() {
        if (startCount > 0 && --startCount == 0) {
            registeredContext.unregisterReceiver(receiver);
            registeredContext = null;
        }
    }

    private void update(Intent intent) {
        int state;
        if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            state = BatteryManager.BATTERY_STATUS_CHARGING;
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
            state = BatteryManager.BATTERY_STATUS_DISCHARGING;
        } else {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int preLevel = batteryLevel;
            batteryLevel = level;
            for (BatteryListener listener : new ArrayList<>(listeners)) {
                if (level != preLevel) {
                    listener.onBatteryLevelChanged(preLevel, level);
                }
                listener.onBatteryInfoChanged(intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000f,
                        intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f);
            }
            state = intent.getIntExtra(BatteryManager.EXTRA_STATUS, chargingState);
        }
        if (state != chargingState) {
            chargingState = state;
            for (BatteryListener listener : new ArrayList<>(listeners)) {
                listener.onChargingStateChanged(state);
            }
        }
    }
}
