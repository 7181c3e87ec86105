package com.nd.sdp.im.transportlayer.manager;

/**
 * @category 登录信息包含userId，token等
 *
 */
public interface LoginInfoProvider {
    /**
     * 获取当前用户的时间戳
     */
    public long getTimestamp();

    /**
     * 获取当前用户的userId
     */
    public String getUserId();

    /**
     * 获取当前用户的token
     */
    public String getToken();

    /**
     * 获取sessionKey
     */
    public String getSessionKey();

    /**
     * 获取平台信息
     */
    public String getPlatform();

    /**
     * 获取网络类型
     */
    public String getNetworkType();

    /**
     * 获取SDK版本
     */
    public String getSdkVersion();

    /**
     * 获取应用的appkey
     */
    public String getAppKey();

    /**
     * 获取登录类型
     */
    public int getLoginType();

    /**
     * 用户状态是否在线
     */
    public boolean isOnline();

    /**
     * 设置当前用户的在线状态
     */
    public void setOnline(boolean online);

    /**
     * 设置登录客户端信息
     */
    public void setClientInfo(String sdkVersion, String platform, String networkType, String appKey, int loginType);

    /**
     * 设置客户端的鉴权信息
     */
    public void setAuthInfo(long timeStamp, String userId, String token, String sessionKey);

    /**
     * 重置登录信息
     */
    public void reset();

    /**
     * 判断鉴权参数是否有效
     */
    public boolean isAuthValid();
}
