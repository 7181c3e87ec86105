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
        JSONObject envConfig = config == null ? null : config.optJSONObject(env);
        return envConfig == null ? DEFAULT_LANGUAGE : envConfig.optString("language", DEFAULT_LANGUAGE);
    }
}
