/*
 * Holds the parsed placement config in a static map; load replaces it wholesale and getMap reads
 * it by key path. load turns the JSON asset into plain HashMaps and ArrayLists through toJava,
 * then notifies every listener, even when parsing failed and the config is now empty. Readers see
 * an empty config until load has run.
 */
package net.vallara.ads.base.config;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.vallara.common.config.ConfigChangeListener;
import net.vallara.common.storage.StorageUtils;
import net.vallara.common.utils.MapUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's placement config, read from assets/ads_config.json as nested maps and lists:
 * {"nativeAds": {placement: {...}}, "expressAds": {...}, "interstitialAds": {...}}.
 */
public final class AdConfig {
    /**
     * Copy-on-write, so listeners can be added while load is iterating over them.
     */
    private static final List<ConfigChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Never mutated after parsing; load swaps in a whole new map.
     */
    private static Map<String, ?> config = Collections.emptyMap();

    public static void addChangeListener(ConfigChangeListener listener) {
        listeners.add(listener);
    }

    /** The map at the path, e.g. getMap("nativeAds", "PromoteCard"); null when there is none. */
    public static Map<String, ?> getMap(String... path) {
        return MapUtils.getMap(config, path);
    }

    /** (Re)reads the config file and tells the listeners; an unreadable file gives an empty config. */
    @SuppressWarnings("unchecked")
    public static void load(Context context) {
        try {
            // A top-level value that is not a JSON object throws JSONException, which also leaves
            // the config empty.
            config = (Map<String, ?>) toJava(new JSONObject(StorageUtils.readText(context.getAssets().open("ads_config.json"))));
        } catch (IOException | JSONException e) {
            config = Collections.emptyMap();
        }
        // Listeners run on the caller's thread, after the new config is in place.
        for (ConfigChangeListener listener : listeners) {
            listener.onConfigChanged();
        }
    }

    /**
     * Recurses through nested objects and arrays and returns other values (strings, numbers,
     * booleans) as they are. A JSON null therefore stays JSONObject.NULL, not Java null.
     */
    private static Object toJava(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.get(i)));
            }
            return list;
        }
        return value;
    }
}
