/*
 * Shows a screen whose only content is one TextView with the R.string.ch text, built in code with
 * no layout file.
 */
package com.bridazo.test.module.notificationorganizer.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bridazo.test.AppBaseActivity;
import com.powertools.booster.R;

/**
 * The notification organizer's main screen.
 */
public class OrganizerBlockedActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.ch);
        setContentView(title);
    }
}
