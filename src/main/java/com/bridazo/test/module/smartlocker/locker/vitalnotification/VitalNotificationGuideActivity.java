/*
 * Hosts the guide panel above the keyguard. The allow button reports an item click after opening
 * the settings, and that click, like close and background taps, finishes this activity.
 */
package com.bridazo.test.module.smartlocker.locker.vitalnotification;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.powertools.booster.R;

/**
 * The notification-access guide as a screen over the lock, for when overlays are not allowed.
 */
public class VitalNotificationGuideActivity extends Activity implements VitalNotificationClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.jb);
        ((VitalNotificationGuideView) findViewById(R.id.locker_vital_panel)).setOnClickEventListener(this);
    }

    @Override
    public void onCloseClick() {
        finish();
    }

    /**
     * Left empty: no code in the guide panel fires this event.
     */
    @Override
    public void onSettingClick() {
    }

    @Override
    public void onItemClick() {
        finish();
    }

    @Override
    public void onBackClick() {
        finish();
    }
}
