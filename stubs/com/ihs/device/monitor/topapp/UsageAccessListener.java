// A small stand-in for an outside SDK (device monitor): the usage-access monitor's listener.
package com.ihs.device.monitor.topapp;

public interface UsageAccessListener {
    /** Called on the main thread with whether usage access is granted now. */
    void onUsageAccessChecked(boolean isSuccessful);
}
