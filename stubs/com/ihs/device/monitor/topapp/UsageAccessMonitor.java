// A small stand-in for an outside SDK (device monitor): watches the app's usage-stats app-op and tells
// its listeners on the main thread when it changes.
package com.ihs.device.monitor.topapp;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.ihs.app.framework.ApplicationHolder;

import java.util.concurrent.CopyOnWriteArrayList;

public final class UsageAccessMonitor {
    private static final UsageAccessMonitor INSTANCE = new UsageAccessMonitor();

    private final CopyOnWriteArrayList<UsageAccessListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            boolean granted = isGranted();
            for (UsageAccessListener listener : listeners) {
                listener.onUsageAccessChecked(granted);
            }
        }
    };
    private final AppOpsManager.OnOpChangedListener opListener = new AppOpsManager.OnOpChangedListener() {
        @Override
        public void onOpChanged(String op, String packageName) {
            handler.post(check);
        }
    };

    public static UsageAccessMonitor getInstance() {
        return INSTANCE;
    }

    public void addListener(UsageAccessListener listener) {
        if (listeners.addIfAbsent(listener) && listeners.size() == 1) {
            appOps().startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS, ApplicationHolder.getContext().getPackageName(), opListener);
        }
    }

    public void removeListener(UsageAccessListener listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            appOps().stopWatchingMode(opListener);
        }
    }

    private static AppOpsManager appOps() {
        return (AppOpsManager) ApplicationHolder.getContext().getSystemService(Context.APP_OPS_SERVICE);
    }

    private static boolean isGranted() {
        Context context = ApplicationHolder.getContext();
        int mode = appOps().checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED;
        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }
}
