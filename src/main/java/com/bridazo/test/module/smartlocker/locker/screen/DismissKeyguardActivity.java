/*
 * launch starts this screen in a new task, so any context can call it. onCreate asks for the
 * keyguard to be dismissed, then finishes at once without a transition.
 */
package com.bridazo.test.module.smartlocker.locker.screen;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * An invisible screen that asks the system to take the keyguard away (a secure one asks for the
 * user's credential), then closes.
 */
public class DismissKeyguardActivity extends Activity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, DismissKeyguardActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 26 and later the KeyguardManager request is used, with an empty callback, so its
        // outcome is not handled. Earlier releases set FLAG_DISMISS_KEYGUARD on this window
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((KeyguardManager) getSystemService(KEYGUARD_SERVICE)).requestDismissKeyguard(this, new KeyguardManager.KeyguardDismissCallback() {
            });
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
        // Finishes right after the request, without waiting for its result.
        finish();
        overridePendingTransition(0, 0);
    }
}
