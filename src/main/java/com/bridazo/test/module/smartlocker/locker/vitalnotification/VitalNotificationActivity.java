/*
 * Hosts the list panel in an activity shown above the keyguard and swaps the settings panel in
 * within the same window. Close, item and panel-background clicks all finish it.
 */
package com.bridazo.test.module.smartlocker.locker.vitalnotification;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.powertools.booster.R;

/**
 * The vital-notification panel as a screen over the lock, for when overlays are not allowed. Its
 * settings button switches to the settings panel.
 */
public class VitalNotificationActivity extends Activity implements VitalNotificationClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.jc);
        ((VitalNotificationListView) findViewById(R.id.locker_vital_panel)).setOnClickEventListener(this);
    }

    @Override
    public void onCloseClick() {
        finish();
    }

    @Override
    public void onSettingClick() {
        // Replaces the whole list panel, so the listener must be registered again on the new
        // panel. A background tap in settings finishes the activity rather than returning to the
        // list.
        setContentView(R.layout.jd);
        ((VitalNotificationSettingView) findViewById(R.id.locker_vital_panel)).setOnClickEventListener(this);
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
