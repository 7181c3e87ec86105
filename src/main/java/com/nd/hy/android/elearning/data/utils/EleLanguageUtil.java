/*
 * Builds a language tag from the current locale through one static call.
 */
package com.nd.hy.android.elearning.data.utils;

import android.content.Context;

import java.util.Locale;

/**
 * The language sent with each request (Accept-Language), from the app's current locale.
 */
public final class EleLanguageUtil {

    private EleLanguageUtil() {
    }

    /**
     * Uses the context's configured locale, or the JVM default when the context or its locale is
     * null. For example, zh with country CN gives zh-CN, and en with no country gives just en.
     */
    public static String getCurrentLanguage(Context context) {
        Locale locale = context != null ? context.getResources().getConfiguration().locale : Locale.getDefault();
        if (locale == null) {
            locale = Locale.getDefault();
        }
        String country = locale.getCountry();
        return country.length() == 0 ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }
}
