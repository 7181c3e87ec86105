package com.nd.sdp.im.imcore.callback;

/**
 * 获取主机信息接口
 *          获取主机的ip和端口
 */
public interface IGetHostInfoCallback {

    /**
     * 获取host
     */
    String getHost();

    /**
     * 获取port
     */
    int getPort();

}
