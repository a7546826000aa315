// A small stand-in for the outside SDK's remote config: reads the app's bundled assets/config.json,
// path "A/B/C" = json.A.B.C, and returns the caller's default when a value is missing.
package com.ihs.commons.config;

import android.util.Log;

import com.ihs.app.framework.ApplicationHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public final class ConfigReader {
    private static JSONObject config;

    private static synchronized JSONObject getConfig() {
        if (config == null) {
            try {
                InputStream in = ApplicationHolder.getContext().getAssets().open("config.json");
                try {
                    config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                Log.e("ConfigReader", "config.json unreadable", e);
                config = new JSONObject();
            }
        }
        return config;
    }

    private static Object get(String... path) {
        Object node = getConfig();
        for (String key : path) {
            if (!(node instanceof JSONObject)) {
                return null;
            }
            node = ((JSONObject) node).opt(key);
        }
        return node;
    }

    public static int getInt(int defaultValue, String... path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public static float getFloat(float defaultValue, String... path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).floatValue() : defaultValue;
    }

    public static boolean getBoolean(boolean defaultValue, String... path) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    /**
     * The list at path as strings; empty when there is none.
     */
    public static List<String> getList(String... path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }
}
