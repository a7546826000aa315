// A small stand-in for the outside SDK's content-provider helper: calls a provider method through the app's ContentResolver.
package com.ihs.commons.utils;

import android.net.Uri;
import android.os.Bundle;

import com.ihs.app.framework.ApplicationHolder;

public final class ContentProviderUtils {

    public static Bundle call(Uri uri, String method, String arg, Bundle extras) {
        return ApplicationHolder.getContext().getContentResolver().call(uri, method, arg, extras);
    }
}
