/*
 * Persists the IM login data in one private shared-preferences file under fixed keys, one key per
 * getter of IAuthSaveContentProvider. Each save builds a single editor holding all of its keys and
 * commits it with apply, so a group such as the auth data is replaced together in memory while the
 * disk write runs in the background. Getters fall back to 0, an empty string or false when nothing
 * has been saved yet.
 */
package com.nd.sdp.im.transportlayer.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The IM login data kept in shared preferences (file "im_login_config"), so a restarted transport
 * can sign in again.
 */
public class LoginConfig implements IAuthSaveContentProvider {

    /**
     * Name of the preferences file; changing it or any key below leaves the values already stored
     * on devices unread.
     */
    private static final String PREFS = "im_login_config";
    private static final String UID = "uid";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String LOGIN_TIME = "login_time";
    private static final String CURRENT_TIME = "current_time";
    private static final String MAC_KEY = "mac_key";
    private static final String ENCRYPT = "encrypt";
    private static final String APP_VERSION = "app_version";
    private static final String DEVICE_NAME = "device_name";
    private static final String NETWORK_TYPE = "network_type";

    private final SharedPreferences prefs;

    public LoginConfig(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app's own uid.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Keeps the client info sent at login: the SDK version (as app version), the platform (as
     * device name) and the network type.
     */
    public void updateClientInfo(String sdkVersion, String platform, String networkType) {
        // Only renames the arguments: the SDK version is stored under app_version and the platform
        // under device_name.
        saveClientInfo(sdkVersion, platform, networkType);
    }

    @Override
    public long getUserID() {
        // 0 means no uid has been saved yet; a reader cannot tell this apart from a stored uid of
        // 0.
        return prefs.getLong(UID, 0);
    }

    @Override
    public String getAccessToken() {
        return prefs.getString(ACCESS_TOKEN, "");
    }

    @Override
    public long getTokenLoginTime() {
        return prefs.getLong(LOGIN_TIME, 0);
    }

    @Override
    public long getTokenCurrentTime() {
        return prefs.getLong(CURRENT_TIME, 0);
    }

    @Override
    public String getTokenMacKey() {
        return prefs.getString(MAC_KEY, "");
    }

    @Override
    public boolean isEncrypt() {
        return prefs.getBoolean(ENCRYPT, false);
    }

    @Override
    public String getAppVersion() {
        return prefs.getString(APP_VERSION, "");
    }

    @Override
    public String getDeviceName() {
        return prefs.getString(DEVICE_NAME, "");
    }

    @Override
    public String getNetworkType() {
        return prefs.getString(NETWORK_TYPE, "");
    }

    @Override
    public void saveEncrypt(boolean encrypt) {
        prefs.edit().putBoolean(ENCRYPT, encrypt).apply();
    }

    @Override
    public void saveClientInfo(String appVersion, String deviceName, String networkType) {
        prefs.edit().putString(APP_VERSION, appVersion).putString(DEVICE_NAME, deviceName)
                .putString(NETWORK_TYPE, networkType).apply();
    }

    @Override
    public void saveAuthInfo(long uid, String accessToken, long loginTime, long currentTime, String macKey) {
        // The five auth values are replaced together in one apply.
        prefs.edit().putLong(UID, uid).putString(ACCESS_TOKEN, accessToken).putLong(LOGIN_TIME, loginTime)
                .putLong(CURRENT_TIME, currentTime).putString(MAC_KEY, macKey).apply();
    }
}
