/*
 * Compares only the language code of the default locale, so Arabic in any region matches.
 */
package com.nd.android.weiboui.utils.common;

import java.util.Locale;

/**
 * The language the app shows.
 */
public final class LanguageUtils {

    private LanguageUtils() {
    }

    /** Whether the app shows Arabic (written right to left). */
    public static boolean isArabic() {
        return "ar".equals(Locale.getDefault().getLanguage());
    }
}
