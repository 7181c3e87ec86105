/*
 * CloudAtlasImpl rebuilds this record from its static fields each time a session starts or ends,
 * and storage writes and reads it with matching keys.
 */
package com.nd.cloudatlas.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One use of the app from start to end (end 0 while it lasts).
 */
public class Session implements JsonAble<Session> {

    private String id;
    private long start;
    private long end;
    private String userId;
    private String appVer;
    /**
     * ip, gps and networkType are never set by CloudAtlasImpl.makeSession; they only come from a
     * parsed object.
     */
    private String ip;
    /**
     * An Integer so that unknown, null with no is_register key, differs from 0; CloudAtlasImpl
     * sets 1 or 0 only after sign-in.
     */
    private Integer isRegister;
    private String gps;
    private String networkType;

    public String getId() {
        return id;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getIp() {
        return ip;
    }

    public Integer getIsRegister() {
        return isRegister;
    }

    public String getGps() {
        return gps;
    }

    public String getNetworkType() {
        return networkType;
    }

    @Override
    public Session createFromJSONObject(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        id = obj.optString("id", null);
        start = obj.optLong("start");
        // A missing end reads as 0, the value that marks a session as still open.
        end = obj.optLong("end");
        userId = obj.optString("user_id", null);
        appVer = obj.optString("app_ver", null);
        ip = obj.optString("ip", null);
        // has() keeps the null case: without the key the value stays null rather than 0, and
        // putOpt then leaves the key out again.
        isRegister = obj.has("is_register") ? obj.optInt("is_register") : null;
        gps = obj.optString("gps", null);
        networkType = obj.optString("network_type", null);
        return this;
    }

    @Override
    public JSONObject transformToJSONObject() {
        try {
            return new JSONObject().putOpt("id", id).put("start", start).put("end", end).putOpt("user_id", userId)
                    .putOpt("app_ver", appVer).putOpt("ip", ip).putOpt("is_register", isRegister).putOpt("gps", gps)
                    .putOpt("network_type", networkType);
        } catch (JSONException e) {
            return null;
        }
    }
}
