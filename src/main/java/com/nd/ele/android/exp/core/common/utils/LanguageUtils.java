/*
 * Lets the player's screens use the language chosen in the app by wrapping a screen's context in a
 * configuration with that locale, from API 24 on.
 */
package com.nd.ele.android.exp.core.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.nd.smartcan.appfactory.AppFactory;

import java.util.Locale;

/**
 * The exam player's screens show the language chosen in the app, not only the device's.
 */
public class LanguageUtils {

    /**
     * From API 24 the screen's base context is wrapped in a configuration of the app's language
     * ("zh_CN", "en"; "default" keeps the device's); below that the context is returned as is.
     */
    public static Context getContextSinceAPI24(Context context) {
        // Below API 24, and for a null context, the context is returned unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || context == null) {
            return context;
        }
        Locale locale = getAppLocale();
        if (locale == null) {
            return context;
        }
        // The configuration is copied so the resources' own configuration is not changed.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    private static Locale getAppLocale() {
        String language = AppFactory.instance().getAppLanguage();
        // Empty, missing and "default" all mean no override, and the device language is kept.
        if (language == null || language.length() == 0 || "default".equals(language)) {
            return null;
        }
        // Split on "_" or "-": "zh_CN" gives language "zh" and country "CN", "en" gives language
        // only; any part after the second is ignored.
        String[] parts = language.split("[_-]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }
}
