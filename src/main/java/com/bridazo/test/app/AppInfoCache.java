/*
 * Keeps each installed non-system app's label in the private preferences file
 * optimizer_app_info_cache, keyed by package name, and its icon as a PNG under files/app_icons.
 * update fills the cache in bulk on a new thread, add stores one package, and getLabel and getIcon
 * read only the stored copies, never the package manager.
 */
package com.bridazo.test.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bridazo.test.util.AdSwitch;
import com.bridazo.test.util.BitmapUtils;
import com.ihs.app.framework.ApplicationHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Labels and icons of the installed non-system apps, kept on disk, so they can still be shown after
 * an app is uninstalled and gone from the package manager.
 */
public enum AppInfoCache {
    INSTANCE;

    /**
     * Stores, off the main thread, every other installed non-system app not stored yet.
     */
    public void update(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
                    // The label key marks an app as stored; save writes it even when the icon
                    // write failed, so such an app is not retried here. This app itself is never
                    // stored.
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !info.packageName.equals(context.getPackageName())
                            && !prefs(context).contains(info.packageName)) {
                        save(context, info);
                    }
                }
            }
        }).start();
    }

    /**
     * Stores a newly installed app.
     */
    public void add(Context context, String packageName) {
        try {
            // A package already gone from the package manager is only logged and nothing is
            // stored.
            save(context, context.getPackageManager().getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public Drawable getIcon(String packageName) {
        Context context = ApplicationHolder.getContext();
        File file = iconFile(context, packageName);
        // A missing or undecodable file gives null, so callers must handle a null icon.
        Bitmap icon = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        return icon == null ? null : new BitmapDrawable(context.getResources(), icon);
    }

    public String getLabel(String packageName) {
        // Null when the package was never stored.
        return prefs(ApplicationHolder.getContext()).getString(packageName, null);
    }

    private static void save(Context context, ApplicationInfo info) {
        PackageManager packageManager = context.getPackageManager();
        // The icon is drawn into a square bitmap whose side comes from AdSwitch.dpToPx(48), then
        // written as PNG, which is lossless, so the quality value 100 has no effect.
        int size = AdSwitch.dpToPx(48);
        Bitmap icon = BitmapUtils.fromDrawable(info.loadIcon(packageManager), size, size, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(iconFile(context, info.packageName))) {
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The label goes in after the icon write, whether or not that write succeeded; apply
        // stores it asynchronously.
        prefs(context).edit().putString(info.packageName, info.loadLabel(packageManager).toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("optimizer_app_info_cache", Context.MODE_PRIVATE);
    }

    private static File iconFile(Context context, String packageName) {
        File folder = new File(context.getFilesDir(), "app_icons");
        // mkdirs is called every time so the folder exists before the first write; it does nothing
        // once the folder is there.
        folder.mkdirs();
        return new File(folder, packageName + ".png");
    }
}
