/*
 * Holds one error record (a type code, a message, a timestamp and an app version) and converts it
 * to and from a JSONObject under four fixed keys. Static helpers prepare message text, and
 * encodeThrowable turns a Throwable into its stack trace text. equals and hashCode both use all
 * four fields, so records with the same content match each other in hash-based collections.
 */
package com.nd.cloudatlas.data;

import android.util.Log;

import com.nd.cloudatlas.log.LogProxy;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错误数据封装类
 */

public class Error implements JsonAble {
    // 消息最大长度
    public static final int MSG_MAX_LENGTH = 255;
    // 上传数据类型：开发者上传的错误信息（字符串）
    public static final int TYPE_USER_SUBMIT_MSG = 0;
    // 上传数据类型：开发者上传的错误信息（Throwable）
    public static final int TYPE_USER_SUBMIT_THROWABLE = 1;
    // 上传数据类型：应用发生Crash
    public static final int TYPE_APP_CRASH = 2;
    // 上传数据类型：Sdk错误
    public static final int TYPE_SDK_ERROR = 3;

    /**
     * These keys are shared by createFromJSONObject and transformToJSONObject, so changing one
     * name on only one side breaks the round trip.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_MSG = "msg";
    private static final String KEY_TIME = "time";
    private static final String KEY_APP_VER = "app_ver";

    /**
     * Meant to hold one of the TYPE_* constants, though setType accepts any int.
     */
    private int type;
    private String msg;
    private long time;
    private String appVer;

    public Error() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public static String encodeMsg(String msg) {
        if (msg != null) {
            msg = msg;
        }
        return msg;
    }

    /**
     * 对于Throwable，取出堆栈信息，方便对错误信息进行定位
     */
    public static String encodeThrowable(Throwable th) {
        // The text includes the exception's message and its stack frames; a null Throwable gives
        // null rather than an empty string.
        return th != null ? Log.getStackTraceString(th) : null;
    }

    @Override
    public Error createFromJSONObject(JSONObject obj) {
        if (obj != null) {
            // optInt and optLong give 0 when a key is missing or not numeric, while optString with
            // a null fallback keeps an absent msg or app_ver as null instead of "".
            type = obj.optInt(KEY_TYPE);
            msg = obj.optString(KEY_MSG, null);
            time = obj.optLong(KEY_TIME);
            appVer = obj.optString(KEY_APP_VER, null);
            // Fills and returns the receiver itself; on a null object it returns null and leaves
            // every field unchanged.
            return this;
        }
        return null;
    }

    @Override
    public JSONObject transformToJSONObject() {
        JSONObject json;
        try {
            json = new JSONObject();
            // putOpt skips null values, so a null msg or appVer is left out of the JSON and reads
            // back as null through createFromJSONObject.
            json.putOpt(KEY_TYPE, type);
            json.putOpt(KEY_MSG, msg);
            json.putOpt(KEY_TIME, time);
            json.putOpt(KEY_APP_VER, appVer);
            return json;
        } catch (JSONException e) {
            LogProxy.e("Encode error failed", e);
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Error error = (Error) o;

        if (type != error.type)
            return false;
        if (time != error.time)
            return false;
        if (appVer != null ? !appVer.equals(error.appVer) : error.appVer != null)
            return false;
        // Null-safe comparison: two null messages are equal, and null never equals a non-null
        // message.
        return msg != null ? msg.equals(error.msg) : error.msg == null;

    }

    @Override
    public int hashCode() {
        int result = type;
        result = 31 * result + (msg != null ? msg.hashCode() : 0);
        // Folds the 64-bit time into 32 bits by XORing its halves; for example, time = 2^32 + 1
        // gives 1 ^ 1 in the low word, so it adds 0.
        result = 31 * result + (int) (time ^ (time >>> 32));
        result = 31 * result + (appVer != null ? appVer.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Error{" +
                "type=" + type +
                ", msg='" + msg + '\'' +
                ", time=" + time +
                ", appVer='" + appVer + '\'' +
                '}';
    }
}
