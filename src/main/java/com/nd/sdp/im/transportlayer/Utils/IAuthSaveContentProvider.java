/*
 * Getters pair with the three save methods: saveAuthInfo covers the uid, token, both times and mac
 * key, saveEncrypt covers the flag, and saveClientInfo covers version, device and network.
 */
package com.nd.sdp.im.transportlayer.Utils;

/**
 * Where the IM login data is kept between runs: the auth data, the encryption flag and the client
 * info.
 */
public interface IAuthSaveContentProvider {

    long getUserID();

    String getAccessToken();

    long getTokenLoginTime();

    long getTokenCurrentTime();

    String getTokenMacKey();

    boolean isEncrypt();

    String getAppVersion();

    String getDeviceName();

    String getNetworkType();

    void saveEncrypt(boolean encrypt);

    void saveClientInfo(String appVersion, String deviceName, String networkType);

    void saveAuthInfo(long uid, String accessToken, long loginTime, long currentTime, String macKey);
}
