/*
 * Reads a language name from the config JSON and applies a language tag to a context's resources;
 * the name getEnableLanguageName gives can be passed straight to updateResConfig.
 */
package com.nd.smartcan.appfactory.utils;

import com.nd.smartcan.appfactory.AppFactory;

import org.json.JSONObject;

/**
 * Reads the app's language settings from config.json.
 */
public final class ConfigUtils {

    /** The language that the generated pages are made for (G_zhCN_pages_pages). */
    private static final String DEFAULT_LANGUAGE = "zh-CN";

    private ConfigUtils() {
    }

    /**
     * The language of the environment: config.json's object of that name gives "language", else
     * the default language.
     */
    public static String getEnableLanguageName(String env) {
        JSONObject config = AppFactory.instance().getConfigJsonObject();
        // A missing config, or no object under the env name, gives "zh-CN"; e.g.
        // {"dev":{"language":"en"}} with env "dev" gives "en".
        JSONObject envConfig = config == null ? null : config.optJSONObject(env);
        return envConfig == null ? DEFAULT_LANGUAGE : envConfig.optString("language", DEFAULT_LANGUAGE);
    }

    /**
     * Sets the locale of the context's resources to a language tag such as "zh-CN" or "en".
     */
    public static void updateResConfig(android.content.Context context, String language) {
        if (context == null || language == null || language.isEmpty()) {
            return;
        }
        // "zh-CN" and "zh_CN" both give Locale("zh", "CN"), "en" gives Locale("en"); parts after
        // the second are ignored.
        String[] parts = language.split("[-_]");
        java.util.Locale locale = parts.length > 1 ? new java.util.Locale(parts[0], parts[1]) : new java.util.Locale(parts[0]);
        android.content.res.Resources resources = context.getResources();
        android.content.res.Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        // The change is written into the resources' own configuration, so later lookups through
        // these resources use the new locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
