/*
 * Binds the auto-wake switch to SmartLockerUtils. The stored value is shown at inflation and each
 * toggle is saved at once. Beyond the base class's events, this panel fires no clicks.
 */
package com.bridazo.test.module.smartlocker.locker.vitalnotification;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.bridazo.test.module.smartlocker.locker.SmartLockerUtils;
import com.powertools.booster.R;

/**
 * The vital-notification settings: whether a new vital notification wakes the screen.
 */
public class VitalNotificationSettingView extends VitalNotificationPanel {

    public VitalNotificationSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        CompoundButton autoWake = (CompoundButton) findViewById(R.id.locker_vital_auto_wake);
        // Set before the listener is attached, so loading the stored value does not write it
        // straight back.
        autoWake.setChecked(SmartLockerUtils.isAutoWakeScreenEnabled());
        autoWake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SmartLockerUtils.setAutoWakeScreenEnabled(isChecked);
            }
        });
    }
}
