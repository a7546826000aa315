/*
 * Process-wide singleton that owns the ExpressPlacementManager cache and sets up express ads once.
 * init prepares the ad base and the NativeAdThemeManager: a background handler thread, a theme
 * directory, a preferences store and the saved placement-to-theme-path map. It also subscribes to
 * config changes and to local country code broadcasts, and both events reload the placement
 * configs. refreshPlacements then updates or clears each placement's custom theme according to its
 * config. It relies on appContext and on the theme manager's handler and preferences, so init must
 * run first.
 */
package net.vallara.ads.expressads;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

import net.vallara.ads.base.AdBaseInitializer;
import net.vallara.ads.base.config.AdConfig;
import net.vallara.ads.core.AdController;
import net.vallara.ads.core.PlacementConfig;
import net.vallara.ads.expressads.theme.ClearThemeRunnable;
import net.vallara.ads.expressads.theme.NativeAdThemeManager;
import net.vallara.common.config.ConfigChangeListener;
import net.vallara.common.preference.PreferenceHelper;
import net.vallara.common.storage.StorageUtils;
import net.vallara.common.utils.DebugUtils;
import net.vallara.common.utils.NumberUtils;
import net.vallara.common.utils.VersionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExpressAdsManager {

    private static ExpressAdsManager instance = null;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized ExpressAdsManager getInstance() {
        if (null == instance) {
            instance = new ExpressAdsManager();
        }
        return instance;
    }

    private Context appContext;

    private boolean initialized = false;

    public ExpressPlacementManager adCache;

    private ExpressAdsManager() {
        adCache = new ExpressPlacementManager();
    }

    AdController getAdController(Context context, String placement) {

        return adCache.getAdController(context, placement);

    }

    public synchronized void init(Application app) {
        // Setting the flag first makes every later init call a no-op, even if a step below throws.
        if (!initialized) {
            initialized = true;

            AdBaseInitializer.init(app);

            appContext = app.getApplicationContext();

            NativeAdThemeManager themeCache = NativeAdThemeManager.getInstance();
            // The theme manager keeps its own initialized flag, so its setup is skipped if it has
            // already run.
            if (!NativeAdThemeManager.initialized) {
                NativeAdThemeManager.initialized = true;
                themeCache.context = appContext.getApplicationContext();
                // Theme work is posted to this thread's handler; refreshPlacements does this with
                // ClearThemeRunnable.
                HandlerThread thread = new HandlerThread("com.acb.expressads.theme.NativeAdThemeManager");
                thread.start();
                themeCache.handler = new Handler(thread.getLooper());
                themeCache.themeDir = new File(StorageUtils.getStorageDir(appContext), "com.acb.expressads.theme.NativeAdThemeManager");
                // mkdirs also returns false when the directory already exists, so this branch
                // alone does not mean the directory is missing.
                if (!themeCache.themeDir.mkdirs() && DebugUtils.isLogEnabled()) {
                    themeCache.getClass().getName();
                    String.format("Create dir(%s) fail", themeCache.themeDir.toString());
                }
                themeCache.preferences = PreferenceHelper.create(appContext, "com.acb.expressads.theme.NativeAdThemeManager");
                // Version codes are compared when both are known. If either code is -1, both
                // values are recomputed from the version names with versionToInt, so the
                // comparison uses a single scale.
                int currentVersion = VersionUtils.getCurrentVersion().code;
                int lastVersion = VersionUtils.getLastVersion().code;
                if (currentVersion == -1 || lastVersion == -1) {
                    currentVersion = NumberUtils.versionToInt(VersionUtils.getCurrentVersion().name);
                    lastVersion = NumberUtils.versionToInt(VersionUtils.getLastVersion().name);
                }
                // stored theme paths are dropped when the app version went up
                if (currentVersion > lastVersion) {
                    themeCache.preferences.clear();
                }
                try {
                    // The saved map is JSON keyed by placement name and defaults to an empty
                    // object. Unparsable JSON is replaced by an empty map, so init does not fail.
                    themeCache.themePathMap = new JSONObject(themeCache.preferences.getString("kPreferenceKey_ThemeStorePathMap", "{}"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    themeCache.themePathMap = new JSONObject();
                }
            }

            AdConfig.addChangeListener(new ConfigChangeListener() {
                @Override
                public void onConfigChanged() {
                    // After a config change the cache reloads and every known placement is
                    // refreshed. placementNames is copied first so the refresh iterates a
                    // snapshot.
                    adCache.reloadConfig();
                    ArrayList<String> placementNames = new ArrayList<>(adCache.placementNames);
                    refreshPlacements(placementNames.toArray(new String[placementNames.size()]));
                }
            });

            IntentFilter intentFilter = new IntentFilter();
            // A country code change only reloads configs; unlike the config listener, it does not
            // refresh themes.
            intentFilter.addAction("com.ihs.commons.countrycode.COUNTRYCODE_CHANGED");
            receiver = new CountryCodeReceiver();
            LocalBroadcastManager
                    .getInstance(app.getApplicationContext())
                    .registerReceiver(receiver, intentFilter);
        }
    }

    private CountryCodeReceiver receiver;

    final class CountryCodeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            adCache.reloadConfig();
        }
    }


    /**
     * A null array is ignored and placements without a config are skipped. Each config that is
     * found is cast to ExpressAdConfig.
     */
    public void refreshPlacements(String[] placements) {

        if (placements == null) {
            return;
        }

        for (String placementName : placements) {
            PlacementConfig placementConfig = adCache.getPlacementConfig(placementName);
            if (placementConfig != null) {
                final ExpressAdConfig config = (ExpressAdConfig)placementConfig;

                // theme
                NativeAdThemeManager.ThemeInfo info = new NativeAdThemeManager.ThemeInfo((config.customUi).uiConfig.getUrl(appContext));
                NativeAdThemeManager themeCache = NativeAdThemeManager.getInstance();
                if (TextUtils.isEmpty(placementName)) {
                    themeCache.getClass().getName();
                } else {
                    themeCache.themeInfos.put(placementName, info);
                    // A non-empty URL makes the theme manager update that placement's theme. An
                    // empty URL removes the stored path and posts a clear job.
                    if (!TextUtils.isEmpty(info.url)) {
                        themeCache.updateTheme(placementName);
                    } else {
                        if (!TextUtils.isEmpty(placementName)) {
                            boolean removed;
                            // The path map is edited under the theme manager's lock. Only an
                            // actual removal is written back to preferences, as JSON text under
                            // the key init reads.
                            synchronized (themeCache) {
                                if (!TextUtils.isEmpty(themeCache.themePathMap.optString(placementName, ""))) {
                                    themeCache.themePathMap.remove(placementName);
                                    removed = true;
                                } else {
                                    removed = false;
                                }
                            }
                            if (removed) {
                                themeCache.preferences.putString("kPreferenceKey_ThemeStorePathMap", themeCache.themePathMap.toString());
                            }
                        }
                        // The clear job runs on the theme handler thread whether or not a stored
                        // path was removed.
                        themeCache.handler.post(new ClearThemeRunnable(themeCache, placementName));
                    }
                }
            }
        }
    }

}
