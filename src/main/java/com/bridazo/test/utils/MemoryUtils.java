/*
 * Both getters share readMemInfo, which scans for the first line starting with the key and
 * converts its kB figure to bytes. A result of 0 means the key was missing or could not be read.
 */
package com.bridazo.test.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * RAM figures in bytes, read from /proc/meminfo.
 */
public final class MemoryUtils {

    public static long getAvailableMemory() {
        return readMemInfo("MemAvailable:");
    }

    public static long getTotalMemory() {
        return readMemInfo("MemTotal:");
    }

    private static long readMemInfo(String key) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(key)) {
                    // A line such as "MemTotal: 2048 kB" gives 2048, which times 1024 is 2097152
                    // bytes.
                    return Long.parseLong(line.substring(key.length()).replace("kB", "").trim()) * 1024;
                }
            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
        // Also reached when the key is missing, so callers cannot tell that case apart from zero
        // memory.
        return 0;
    }
}
