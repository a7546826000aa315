/*
 * Handles package add and remove broadcasts: an added package is stored in AppInfoCache, a removed
 * one triggers ResidualJunkHandler's alert, and broadcasts belonging to an update are ignored.
 */
package com.bridazo.test.module.junkclean.residualjunk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bridazo.test.app.AppInfoCache;
import com.bridazo.test.content.AlertModule;

/**
 * Keeps AppInfoCache filled as apps are installed, and puts up the residual-junk alert when an app is
 * uninstalled (not when it is replaced by an update).
 */
public final class PackageRemovedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // An update sends a remove and an add with EXTRA_REPLACING set; skipping both keeps the
        // cache entry and shows no alert.
        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        // Package broadcasts carry a package: URI, whose scheme-specific part is the package name.
        String packageName = intent.getData().getSchemeSpecificPart();
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            AppInfoCache.INSTANCE.add(context, packageName);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            new ResidualJunkHandler().showAlert(packageName, new AlertModule.Callback() {
                @Override
                public void onFinished(boolean shown) {
                }
            });
        }
    }
}
