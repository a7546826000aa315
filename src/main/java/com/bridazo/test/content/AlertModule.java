/*
 * A named alert that is asked to show for a removed package and reports through Callback whether
 * it did.
 */
package com.bridazo.test.content;

/**
 * An alert the app may show when a package is removed.
 */
public interface AlertModule {
    String getName();

    void showAlert(String packageName, Callback callback);

    interface Callback {
        /**
         * shown: whether the alert was put up.
         */
        void onFinished(boolean shown);
    }
}
