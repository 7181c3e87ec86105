/*
 * Stores the sign-in and client data through its setters and serves it back through its getters.
 * calcAuthData, clearData and isAuthArgumentValid act on that stored data, and setEncryptTransport
 * sets the flag isEncryptTransport reads.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

/**
 * The sign-in data the IM connection authenticates with: the user, the access token and the MAC
 * computed from them, and the client info sent at login.
 */
public interface ILoginInfoProvider {

    long getUserID();

    String getAccessToken();

    String getMac();

    String getNonce();

    String getDeviceName();

    String getNetworkType();

    String getAppVersion();

    boolean isEncryptTransport();

    void setEncryptTransport(boolean pEncrypt);

    void setClientInfoData(String pAppVersion, String pDeviceName, String pNetworkType);

    void setAuthSourceData(long pUid, String pAccessToken, long pLoginTime, long pCurrentTime, String pMacKey);

    void calcAuthData();

    void clearData();

    boolean isAuthArgumentValid();

}
