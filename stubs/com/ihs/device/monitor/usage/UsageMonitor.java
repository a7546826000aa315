// Stand-in for the outside SDK's usage monitor: scans the apps used within a recent period (UsageStatsManager)
// off the main thread and reports them back on it.
package com.ihs.device.monitor.usage;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.ihs.app.framework.ApplicationHolder;
import com.ihs.device.common.HSAppUsageInfo;

import java.util.ArrayList;
import java.util.List;

public final class UsageMonitor {

    public interface ScanListener {
        void onStarted();

        void onSucceeded(List<HSAppUsageInfo> apps);
    }

    public static final class ScanParams {
        final boolean includeSystemApps;
        final long periodMillis;

        public ScanParams(boolean includeSystemApps, long periodMillis) {
            this.includeSystemApps = includeSystemApps;
            this.periodMillis = periodMillis;
        }
    }

    public static final class Scanner {
        private static final Scanner INSTANCE = new Scanner();
        private ScanParams params;

        public static Scanner getInstance() {
            return INSTANCE;
        }

        public void setScanParams(ScanParams params) {
            this.params = params;
        }

        public void startScan(final ScanListener listener) {
            final ScanParams scanParams = params;
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            listener.onStarted();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<HSAppUsageInfo> apps = scan(scanParams);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSucceeded(apps);
                        }
                    });
                }
            }).start();
        }

        static List<HSAppUsageInfo> scan(ScanParams scanParams) {
            Context context = ApplicationHolder.getContext();
            List<HSAppUsageInfo> apps = new ArrayList<>();
            UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long now = System.currentTimeMillis();
            long since = now - scanParams.periodMillis;
            List<UsageStats> stats = manager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, since, now);
            if (stats == null) {
                return apps;
            }
            PackageManager packageManager = context.getPackageManager();
            List<String> seen = new ArrayList<>();
            for (UsageStats stat : stats) {
                String pkg = stat.getPackageName();
                if (stat.getLastTimeUsed() < since || pkg.equals(context.getPackageName()) || seen.contains(pkg)) {
                    continue;
                }
                if (!scanParams.includeSystemApps) {
                    try {
                        if ((packageManager.getApplicationInfo(pkg, 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                            continue;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        continue;
                    }
                }
                seen.add(pkg);
                apps.add(new HSAppUsageInfo());
            }
            return apps;
        }
    }
}
