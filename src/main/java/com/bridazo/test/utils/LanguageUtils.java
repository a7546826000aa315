/*
 * Reads only the language part of the locale in OptimizerApplication's language configuration,
 * dropping any country.
 */
package com.bridazo.test.utils;

import com.bridazo.test.OptimizerApplication;

public final class LanguageUtils {

    /** The app's UI language code, e.g. "en". */
    public static String getLanguage() {
        return OptimizerApplication.getLanguageConfig().locale.getLanguage();
    }
}
