/*
 * Describes one player build: its id, device id, name, dentry id, package, version and tool
 * version range. It comes in three forms: Jackson fields named by the snake-case property
 * annotations, an Android parcel, and a camel-case JSONObject form that toString writes and
 * fromJson reads back. Ordering compares version numbers only.
 */
package com.nd.vrstore.vrplayersdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * vr播放器信息类
 */
public class VrPlayerInfo implements Parcelable, Comparable {

    @JsonProperty("id")
    private long id;

    @JsonProperty("vr_device_id")
    private int deviceId;

    @JsonProperty("player_name")
    private String name;

    @JsonProperty("dentry_id")
    private String dentryId;

    @JsonProperty("package_id")
    private String packageName;

    @JsonProperty("min_tool_ver")
    private int minStoreVer;

    @JsonProperty("max_tool_ver")
    private int maxStoreVer;

    @JsonProperty("version_id")
    private int version;

    @Override
    public int compareTo(Object another) {
        // Sorts by ascending version, so a version of 3 compared with 5 gives a negative result.
        // The argument must be a VrPlayerInfo, or the cast throws.
        return Integer.valueOf(getVersion()).compareTo(((VrPlayerInfo) another).getVersion());
    }

    public VrPlayerInfo() {
    }


    /**
     * Raw Creator whose overrides delegate to typed helpers, so Parcelable readers get
     * VrPlayerInfo instances and arrays.
     */
    public static final Creator<VrPlayerInfo> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return parseFromParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }

        public VrPlayerInfo parseFromParcel(Parcel parcel) {
            return new VrPlayerInfo(parcel);
        }

        public VrPlayerInfo[] createArray(int size) {
            return new VrPlayerInfo[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them: long id, name, device id,
     * dentry id, package, version, then the minimum and maximum tool versions. Changing one side
     * without the other shifts every later field.
     */
    public VrPlayerInfo(Parcel parcel) {
        this.id = parcel.readLong();
        this.name = parcel.readString();
        this.deviceId = parcel.readInt();
        this.dentryId = parcel.readString();
        this.packageName = parcel.readString();
        this.version = parcel.readInt();
        this.minStoreVer = parcel.readInt();
        this.maxStoreVer = parcel.readInt();
    }

    @Override
    public String toString() {
        String result;
        // If building the JSON throws, this falls back to Object.toString, so callers still get a
        // string instead of an exception.
        try {
            JSONObject jo = new JSONObject();
            jo.put("id", this.id);
            jo.put("name", this.name);
            jo.put("deviceId", this.deviceId);
            jo.put("dentryId", this.dentryId);
            jo.put("packageName", this.packageName);
            jo.put("version", this.version);
            jo.put("minStoreVer", this.minStoreVer);
            jo.put("maxStoreVer", this.maxStoreVer);
            result = jo.toString();
        } catch (JSONException e) {
            Log.i("VrDevice", "failed transform to jsonString");
            result = super.toString();
        }
        return result;
    }

    /**
     * Inverse of toString, using the same keys. The opt getters turn missing keys into 0 for
     * numbers and an empty string for text, so a partial object still parses; only a null or
     * malformed string throws.
     */
    public static VrPlayerInfo fromJson(String json) throws JSONException {
        if (json == null) {
            throw new JSONException("json string can not be null!");
        }
        JSONObject jo = new JSONObject(json);
        VrPlayerInfo device = new VrPlayerInfo();
        device.setId(jo.optLong("id"));
        device.setName(jo.optString("name"));
        device.setDeviceId(jo.optInt("deviceId"));
        device.setDentryId(jo.optString("dentryId"));
        device.setPackageName(jo.optString("packageName"));
        device.setVersion(jo.optInt("version"));
        device.setMinStoreVer(jo.optInt("minStoreVer"));
        device.setMaxStoreVer(jo.optInt("maxStoreVer"));
        return device;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDentryId() {
        return dentryId;
    }

    public void setDentryId(String dentryId) {
        this.dentryId = dentryId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getMinStoreVer() {
        return minStoreVer;
    }

    public void setMinStoreVer(int minStoreVer) {
        this.minStoreVer = minStoreVer;
    }

    public int getMaxStoreVer() {
        return maxStoreVer;
    }

    public void setMaxStoreVer(int maxStoreVer) {
        this.maxStoreVer = maxStoreVer;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Reports no special contents such as file descriptors in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: version is written before the minimum and
        // maximum tool versions, not in the order the fields are declared.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.deviceId);
        dest.writeString(this.dentryId);
        dest.writeString(this.packageName);
        dest.writeInt(this.version);
        dest.writeInt(this.minStoreVer);
        dest.writeInt(this.maxStoreVer);
    }
}
