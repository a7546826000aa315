package com.bridazo.test;

import android.app.Application;

import com.ihs.app.framework.ApplicationHolder;

/**
 * The app's Application: sets the context every module reaches through ApplicationHolder, then starts what runs at start.
 */
public class OptimizerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationHolder.setContext(this);
    }
}
