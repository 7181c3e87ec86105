/*
 * CloudAtlasImpl.recordEvent builds each event from a JSON object, and storage and upload use the
 * same keys, so createFromJSONObject and transformToJSONObject mirror each other.
 */
package com.nd.cloudatlas.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A custom event the app reports, with its values as a JSON map text.
 */
public class Event implements JsonAble<Event> {

    private String id;
    private long time;
    private String userId;
    private String appVer;
    private String valueMapStr;

    public String getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getValueMapStr() {
        return valueMapStr;
    }

    @Override
    public Event createFromJSONObject(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        id = obj.optString("id", null);
        // A missing time reads as 0.
        time = obj.optLong("time");
        userId = obj.optString("user_id", null);
        appVer = obj.optString("app_ver", null);
        // value_map stays text, not parsed, so the record holds the map's JSON string, such as
        // {"ca_label":"x"}.
        valueMapStr = obj.optString("value_map", null);
        return this;
    }

    @Override
    public JSONObject transformToJSONObject() {
        try {
            return new JSONObject().putOpt("id", id).put("time", time).putOpt("user_id", userId)
                    .putOpt("app_ver", appVer).putOpt("value_map", valueMapStr);
        } catch (JSONException e) {
            return null;
        }
    }
}
