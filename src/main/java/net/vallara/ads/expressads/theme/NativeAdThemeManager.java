/*
 * A single shared holder of theme state for the express placements. updateTheme copies a
 * placement's theme text on the handler's thread into <themeDir>/<placement>.json, records the
 * path in themePathMap and saves that map as a JSON string in preferences. getThemeFile reads the
 * path back, and loadTheme or loadAssetsTheme parse a file or asset into a LayoutTemplate cached
 * in templates. The cached template of a file is dropped whenever that file is rewritten, so the
 * next loadTheme parses the new text. The fields set at init must be non-null before these methods
 * run.
 */
package net.vallara.ads.expressads.theme;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.vallara.common.layout.LayoutTemplate;
import net.vallara.common.preference.PreferenceHelper;
import net.vallara.common.storage.StorageUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Native-ad themes of the express placements: the theme URL of each placement (themeInfos), the
 * stored theme files (themePathMap, persisted in preferences) and the parsed templates (keyed by
 * file path or assets path). ExpressAdsManager.init sets context, handler (theme thread),
 * themeDir, preferences and themePathMap.
 */
public final class NativeAdThemeManager {
    private static final String KEY_PATH_MAP = "kPreferenceKey_ThemeStorePathMap";
    private static NativeAdThemeManager instance;

    public static boolean initialized;

    public Context context;
    public Handler handler;
    public File themeDir;
    public PreferenceHelper preferences;
    /**
     * Maps placement name to absolute file path. It is locked on this instance because updateTheme
     * writes it on the theme thread while getThemeFile reads it on the caller's thread.
     */
    public JSONObject themePathMap;
    /**
     * Concurrent maps, because entries are written on the handler thread and read or removed from
     * other threads.
     */
    public final Map<String, ThemeInfo> themeInfos = new ConcurrentHashMap<>();
    public final Map<String, LayoutTemplate> templates = new ConcurrentHashMap<>();

    public static class ThemeInfo {
        public final String url;

        public ThemeInfo(String url) {
            this.url = url;
        }
    }

    public static synchronized NativeAdThemeManager getInstance() {
        if (instance == null) {
            instance = new NativeAdThemeManager();
        }
        return instance;
    }

    /**
     * On the theme thread: copies the placement's theme from its URL (a local URI: file://,
     * content://, android.resource://) into themeDir, drops the old template of that file and stores
     * the file's path. An unreadable URL keeps the old theme.
     */
    public void updateTheme(final String placement) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ThemeInfo info = themeInfos.get(placement);
                File file = new File(themeDir, placement + ".json");
                try {
                    // The text comes from whatever the content resolver opens for the parsed URI.
                    // If reading or writing fails, the IOException skips the remaining steps, so
                    // the old template and stored path stay as they were.
                    String text = StorageUtils.readText(context.getContentResolver().openInputStream(Uri.parse(info.url)));
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(text.getBytes("UTF-8"));
                    out.close();
                    // The template is dropped only after the new text is written, so a later
                    // loadTheme parses the new file instead of reusing the old template.
                    templates.remove(file.getAbsolutePath());
                    synchronized (NativeAdThemeManager.this) {
                        themePathMap.put(placement, file.getAbsolutePath());
                    }
                    // The whole map is saved as one JSON string under KEY_PATH_MAP, which init can
                    // read back.
                    preferences.putString(KEY_PATH_MAP, themePathMap.toString());
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** The placement's stored theme file, null when none is stored or it is gone. */
    public File getThemeFile(String placement) {
        String path;
        synchronized (this) {
            path = themePathMap.optString(placement, "");
        }
        File file = new File(path);
        // The "" default turns an unknown placement into an empty path. The length check then
        // returns null for it, just as for a path whose file was deleted.
        return path.length() > 0 && file.exists() ? file : null;
    }

    /** Parses the theme file once; its template is then kept under the file's absolute path. */
    public void loadTheme(File file) {
        String path = file.getAbsolutePath();
        // A parse that fails leaves no entry, so a later call tries again.
        if (!templates.containsKey(path)) {
            try {
                load(path, new FileInputStream(file));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Parses the theme in the app's assets once; its template is then kept under assetsPath. */
    public void loadAssetsTheme(String assetsPath) {
        if (!templates.containsKey(assetsPath)) {
            try {
                load(assetsPath, context.getAssets().open(assetsPath));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Invalid JSON is only logged and adds nothing to templates; a read failure is passed to the
     * caller.
     */
    private void load(String key, InputStream in) throws IOException {
        try {
            templates.put(key, LayoutTemplate.parse(StorageUtils.readText(in)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
