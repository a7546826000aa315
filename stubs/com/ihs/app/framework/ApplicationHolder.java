// Stand-in for the outside SDK's application holder: keeps the app's context for code that has none at hand.
package com.ihs.app.framework;

import android.content.Context;

public final class ApplicationHolder {
    private static Context context;

    public static void setContext(Context app) {
        context = app;
    }

    public static Context getContext() {
        return context;
    }
}
