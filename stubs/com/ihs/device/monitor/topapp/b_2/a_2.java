// A small stand-in for an outside SDK (device monitor): the usage-access monitor's listener.
package com.ihs.device.monitor.topapp.b_2;

public interface a_2 {
    /** Called on the main thread with whether usage access is granted now. */
    void a(boolean isSuccessful);
}
