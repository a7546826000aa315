// Stand-in for the outside SDK's CPU info reader: reads the CPU temperature from the kernel's thermal zones.
package com.ihs.device.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public final class CpuInfoReader {
    private static final CpuInfoReader INSTANCE = new CpuInfoReader();

    public static CpuInfoReader getInstance() {
        return INSTANCE;
    }

    /** The first positive thermal-zone reading in degrees Celsius (zones report millidegrees), or 0 when none can be read. */
    public float getCpuTemperature() {
        File[] zones = new File("/sys/class/thermal").listFiles();
        if (zones != null) {
            for (File zone : zones) {
                try (BufferedReader reader = new BufferedReader(new FileReader(new File(zone, "temp")))) {
                    float value = Float.parseFloat(reader.readLine().trim());
                    if (value > 0) {
                        return value > 1000 ? value / 1000f : value;
                    }
                } catch (IOException | RuntimeException ignored) {
                }
            }
        }
        return 0f;
    }
}
