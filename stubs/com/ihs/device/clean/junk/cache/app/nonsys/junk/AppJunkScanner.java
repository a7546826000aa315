// A small stand-in for the outside SDK's app-junk scanner: it sums the app-specific folders on external
// storage (Android/data/<package>, Android/obb/<package>) per package, off the main thread, and reports
// once on the main thread.
package com.ihs.device.clean.junk.cache.app.nonsys.junk;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AppJunkScanner {
    private static final int ERROR_NOT_MOUNTED = 1;
    private static final int ERROR_NOT_READABLE = 2;

    private static final AppJunkScanner INSTANCE = new AppJunkScanner();

    public static AppJunkScanner getInstance() {
        return INSTANCE;
    }

    /**
     * Starts a scan; the listener gets exactly one call, on the main thread.
     */
    public void startScan(final AppJunkScanListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                scan(mainHandler, listener);
            }
        }).start();
    }

    private static void scan(final Handler mainHandler, final AppJunkScanListener listener) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            postError(mainHandler, listener, ERROR_NOT_MOUNTED, "external storage not mounted");
            return;
        }
        File android = new File(Environment.getExternalStorageDirectory(), "Android");
        if (android.exists() && !android.canRead()) {
            postError(mainHandler, listener, ERROR_NOT_READABLE, "cannot read " + android);
            return;
        }
        Map<String, List<File>> paths = new LinkedHashMap<>();
        for (String area : new String[]{"data", "obb"}) {
            File[] folders = new File(android, area).listFiles();
            if (folders == null) {
                continue;
            }
            for (File folder : folders) {
                if (folder.isDirectory()) {
                    if (!paths.containsKey(folder.getName())) {
                        paths.put(folder.getName(), new ArrayList<File>());
                    }
                    paths.get(folder.getName()).add(folder);
                }
            }
        }
        final List<HSAppJunkCache> caches = new ArrayList<>();
        long total = 0;
        for (Map.Entry<String, List<File>> entry : paths.entrySet()) {
            long size = 0;
            for (File folder : entry.getValue()) {
                size += sizeOf(folder);
            }
            caches.add(new HSAppJunkCache(entry.getKey(), size, entry.getValue()));
            total += size;
        }
        final long totalSize = total;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSucceeded(caches, totalSize);
            }
        });
    }

    private static void postError(Handler mainHandler, final AppJunkScanListener listener, final int code, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(code, message);
            }
        });
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
