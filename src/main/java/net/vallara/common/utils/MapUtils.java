/*
 * All getters share one walk: get follows the keys one map level at a time. Each public method
 * then keeps the result only if it has the wanted type, so getMap and getList return null where
 * the other getters return their default.
 */
package net.vallara.common.utils;

import java.util.List;
import java.util.Map;

/**
 * Reads values from nested config maps by a key path. A null map, a missing key or a value of
 * another type gives the default.
 */
public final class MapUtils {

    /**
     * An empty path returns the starting map itself; a null map, or a non-map value met before the
     * last key, ends the walk with null.
     */
    private static Object get(Map<String, ?> map, String... path) {
        Object value = map;
        for (String key : path) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, ?> getMap(Map<String, ?> map, String... path) {
        Object value = get(map, path);
        return value instanceof Map ? (Map<String, ?>) value : null;
    }

    public static List<?> getList(Map<String, ?> map, String... path) {
        Object value = get(map, path);
        return value instanceof List ? (List<?>) value : null;
    }

    public static int getInt(Map<String, ?> map, int defaultValue, String... path) {
        Object value = get(map, path);
        // Any Number is accepted and narrowed with intValue, so a parsed 2.7 gives 2.
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public static boolean getBoolean(Map<String, ?> map, boolean defaultValue, String... path) {
        Object value = get(map, path);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public static String getString(Map<String, ?> map, String defaultValue, String... path) {
        Object value = get(map, path);
        return value instanceof String ? (String) value : defaultValue;
    }
}
