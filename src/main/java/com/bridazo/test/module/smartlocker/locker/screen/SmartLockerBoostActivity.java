/*
 * A pass-through screen: it starts the ad preload, then on the next main-loop turn opens
 * ExternalAppPromoteAdActivity with the boost type's title and label. It closes itself without
 * animation.
 */
package com.bridazo.test.module.smartlocker.locker.screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.bridazo.test.module.promote.PromoteManager;
import com.bridazo.test.module.promote.promotead.ExternalAppPromoteAdActivity;
import com.powertools.booster.R;

/**
 * Started by the lock screens' gauges with EXTRA_KEY_BOOST_TYPE (1 memory, 2 battery, 3 CPU).
 * Opens the "done" page with the title and label of that boost type.
 */
public class SmartLockerBoostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns the 1-based type into a 0-based array index: memory 1 gives 0, CPU 3 gives 2, and
        // a missing extra counts as memory. A type outside the arrays' range throws when the
        // runnable reads them.
        final int index = getIntent().getIntExtra("EXTRA_KEY_BOOST_TYPE", 1) - 1;
        PromoteManager.getInstance().prepareAd();
        // Posted behind the ad request, so an ad that is answered at once is ready for the page.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SmartLockerBoostActivity.this, ExternalAppPromoteAdActivity.class)
                        .putExtra("EXTRA_KEY_TOOLBAR_TITLE", getResources().getStringArray(R.array.promote_boost_titles)[index])
                        .putExtra("EXTRA_KEY_LABEL_TITLE", getResources().getStringArray(R.array.promote_boost_labels)[index]));
                // overridePendingTransition(0, 0) right after startActivity makes the switch to
                // the done page instant.
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }
}
