/*
 * Launcher screen whose onCreate only inflates activity_main and reads no extras from its starting
 * intent.
 */
package com.bridazo.test.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.powertools.booster.R;

/**
 * The launcher. Other screens open it with EXTRA_KEY_FUNCTION_NAME_JUMP_TO, the feature to jump to.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
