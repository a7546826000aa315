/*
 * Reads the last CPU cool-down time from the preference file optimizer_cpu_cooler through the
 * application context.
 */
package com.bridazo.test.module.cpucooler;

import com.ihs.app.framework.ApplicationHolder;
import com.ihs.commons.utils.PreferenceHelper;

/**
 * The CPU cooler's stored state.
 */
public final class CpuContentProvider {

    /** Time of the last CPU cool-down in ms, 0 when the CPU was never cooled. */
    public static long getLastCoolTime() {
        return PreferenceHelper.getInstance(ApplicationHolder.getContext(), "optimizer_cpu_cooler").getLong("PREF_KEY_LAST_COOL_TIME", 0L);
    }
}
