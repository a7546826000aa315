/*
 * Implemented by the hosting activity, which decides whether a click finishes it, switches panels
 * or is ignored.
 */
package com.bridazo.test.module.smartlocker.locker.vitalnotification;

/**
 * Clicks in a vital-notification panel: its close button, its settings button, an item, and a tap
 * outside its content (or back).
 */
public interface VitalNotificationClickListener {
    void onCloseClick();

    void onSettingClick();

    void onItemClick();

    void onBackClick();
}
