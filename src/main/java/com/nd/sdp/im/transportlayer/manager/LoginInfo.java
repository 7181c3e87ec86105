/*
 * In-memory holder of the current session's auth values and client description, implementing
 * LoginInfoProvider. Auth values change only through setAuthInfo and reset. Client values go
 * through setClientInfo, which pushes sdkVersion, platform and networkType into the LoginConfig
 * whenever they change. reset clears everything and pushes the emptied client values to the config
 * as well.
 */
package com.nd.sdp.im.transportlayer.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.im.transportlayer.Utils.LoginConfig;
import com.nd.sdp.imapp.fix.Hack;

public class LoginInfo implements LoginInfoProvider {

    private long timestamp = 0;

    private String userId = "";

    private String token = "";

    private String sessionKey = "";

    private boolean online = false;

    /**
     * These defaults hold until the first setClientInfo; reset replaces them with empty strings,
     * not with these values.
     */
    private String sdkVersion = "1.0";

    private String platform = "android";

    private String networkType = "WIFI";

    private String appKey = "";

    private int loginType = 0;

    protected Context context = null;

    protected LoginConfig config = null;

    public LoginInfo(Context context, LoginConfig config) {
        // Both are required because reset and setClientInfo call config.updateClientInfo.
        if (context == null || config == null) {
            throw new IllegalArgumentException("");
        }
        this.context = context;
        this.config = config;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public String getUserId() {
        return this.userId;
    }

    @Override
    public String getToken() {
        return this.token;
    }

    @Override
    public String getSessionKey() {
        return this.sessionKey;
    }

    @Override
    public String getPlatform() {
        return this.platform;
    }

    @Override
    public String getNetworkType() {
        return this.networkType;
    }

    @Override
    public String getSdkVersion() {
        return this.sdkVersion;
    }

    @Override
    public String getAppKey() {
        return this.appKey;
    }

    @Override
    public int getLoginType() {
        return this.loginType;
    }

    @Override
    public boolean isOnline() {
        return this.online;
    }

    @Override
    public void setOnline(boolean online) {
        if (this.online != online) {
            this.online = online;
        }
    }

    @Override
    public void setClientInfo(String sdkVersion, String platform, String networkType, String appKey, int loginType) {
        // appKey and loginType are stored on every call but never sent to the config. The
        // comparison below ignores case: with current values 1.0, android, WIFI, a call passing
        // 1.0, ANDROID, WIFI changes nothing and skips updateClientInfo, while a null argument
        // counts as a change.
        this.appKey = appKey;
        this.loginType = loginType;
        // 客户端信息发生改变时更新配置
        if (!this.sdkVersion.equalsIgnoreCase(sdkVersion) || !this.platform.equalsIgnoreCase(platform) || !this.networkType.equalsIgnoreCase(networkType)) {
            this.sdkVersion = sdkVersion;
            this.platform = platform;
            this.networkType = networkType;
            this.config.updateClientInfo(this.sdkVersion, this.platform, this.networkType);
        }
    }

    @Override
    public void setAuthInfo(long timestamp, String userId, String token, String sessionKey) {
        this.timestamp = timestamp;
        this.userId = userId;
        this.token = token;
        this.sessionKey = sessionKey;
    }

    @Override
    public void reset() {
        this.timestamp = 0;
        this.userId = "";
        this.token = "";
        this.sessionKey = "";
        this.online = false;

        this.sdkVersion = "";
        this.platform = "";
        this.networkType = "";
        this.appKey = "";
        this.loginType = 0;

        // Sends the three empty strings so the config matches the cleared state; a later
        // setClientInfo with non-empty values then differs and updates it again.
        this.config.updateClientInfo(sdkVersion, platform, networkType);
    }

    @Override
    public boolean isAuthValid() {
        boolean isValid = true;
        // Example: right after reset, userId is empty and timestamp is 0, so this returns false
        // and logs a warning.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token) || TextUtils.isEmpty(sessionKey) || timestamp <= 0) {
            isValid = false;
            Log.w("TLAUTH", "auth argument invalid");
        }
        return isValid;
    }
}
