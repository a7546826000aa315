/*
 * Holds listener interfaces for ad checks; AdLoadListener answers with a single boolean.
 */
package com.bridazo.test.callback;

/**
 * Callbacks of the app's ad checks.
 */
public final class AdCallbacks {

    /**
     * Answers whether an ad may be shown: true means the caller creates its ad view, false that it
     * shows recommended content instead.
     */
    public interface AdLoadListener {
        void onResult(boolean isSuccess);
    }
}
