/*
 * Turns version names into integers that can be compared in plain integer order.
 */
package net.vallara.common.utils;

public final class NumberUtils {
    /**
     * Dotted version name to a comparable number, two digits a part after the first: "1.2.3" gives
     * 10203. Parts that are not numbers count as 0; null or empty gives 0.
     */
    public static int versionToInt(String versionName) {
        int value = 0;
        if (versionName != null && versionName.length() > 0) {
            String[] parts = versionName.split("\\.");
            for (int i = 0; i < 3; i++) {
                int part = 0;
                if (i < parts.length) {
                    try {
                        // Everything from the first non-digit is cut, so "3-beta" gives 3; a part
                        // with no leading digit becomes empty, and parseInt then throws and gives
                        // 0.
                        part = Integer.parseInt(parts[i].replaceAll("\\D.*", ""));
                    } catch (NumberFormatException e) {
                        part = 0;
                    }
                }
                // Trace for "2.10": 2, then 210, then 21000; any parts after the third are
                // ignored.
                value = value * 100 + part;
            }
        }
        return value;
    }
}
