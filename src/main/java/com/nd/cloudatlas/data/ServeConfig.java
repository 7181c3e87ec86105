/*
 * Wraps the server's parsed answer; createFromString is the only way to get one, and it gives null
 * for blank or malformed text.
 */
package com.nd.cloudatlas.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tracking configuration the server gives the app.
 */
public class ServeConfig {

    private final JSONObject config;

    private ServeConfig(JSONObject config) {
        this.config = config;
    }

    /**
     * The configuration in the server's JSON answer; null when there is none or it does not parse.
     */
    public static ServeConfig createFromString(String json) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            // The parsed object is kept as is and handed out by getConfig, so callers share it and
            // can change it.
            return new ServeConfig(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONObject getConfig() {
        return config;
    }
}
