/*
 * A read-only record whose fields are set only by createFromJSONObject, which fills this same
 * object and returns it. transformToJSONObject writes the same keys back, so a stored device reads
 * back as it was written.
 */
package com.nd.cloudatlas.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device the app runs on, from the time it was seen.
 */
public class DeviceInfo implements JsonAble<DeviceInfo> {

    private String model;
    private String systemVersion;
    /**
     * Screen sizes and validSince read as 0 when their key is absent.
     */
    private int screenHeight;
    private int screenWidth;
    private String brand;
    private String manufacturer;
    private long validSince;
    private String channelId;
    private String carrier;

    public String getModel() {
        return model;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public String getBrand() {
        return brand;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public long getValidSince() {
        return validSince;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCarrier() {
        return carrier;
    }

    @Override
    public DeviceInfo createFromJSONObject(JSONObject obj) {
        // A null object gives null and leaves this instance unchanged.
        if (obj == null) {
            return null;
        }
        // A null default leaves missing text keys null, and putOpt later drops them, so an absent
        // key stays absent.
        model = obj.optString("model", null);
        systemVersion = obj.optString("system_version", null);
        screenHeight = obj.optInt("screen_height");
        screenWidth = obj.optInt("screen_width");
        brand = obj.optString("brand", null);
        manufacturer = obj.optString("manufacturer", null);
        validSince = obj.optLong("valid_since");
        channelId = obj.optString("channel_id", null);
        carrier = obj.optString("carrier", null);
        return this;
    }

    @Override
    public JSONObject transformToJSONObject() {
        try {
            // Numbers are always written, as 0 when unset; text fields are written only when not
            // null.
            return new JSONObject().putOpt("model", model).putOpt("system_version", systemVersion)
                    .put("screen_height", screenHeight).put("screen_width", screenWidth).putOpt("brand", brand)
                    .putOpt("manufacturer", manufacturer).put("valid_since", validSince)
                    .putOpt("channel_id", channelId).putOpt("carrier", carrier);
        } catch (JSONException e) {
            // On a JSON error the result is null rather than a partial object.
            return null;
        }
    }
}
