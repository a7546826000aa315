/*
 * Base of the vital-notification panels. Subclasses call super.onFinishInflate first, then wire
 * their own controls and fire events through the shared listener field. Every event is dropped
 * while no listener is set.
 */
package com.bridazo.test.module.smartlocker.locker.vitalnotification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.powertools.booster.R;

/**
 * Root of a vital-notification panel: a tap on the panel outside its controls counts as a back
 * click, the close button as a close click.
 */
abstract class VitalNotificationPanel extends LinearLayout {
    VitalNotificationClickListener listener;

    VitalNotificationPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickEventListener(VitalNotificationClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The panel itself receives a tap only when no child has consumed it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });
        // Every panel layout must contain locker_vital_close; otherwise this lookup returns null
        // and inflation fails.
        findViewById(R.id.locker_vital_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });
    }
}
