/*
 * Holds the server root URL for item parsing in one shared instance. init keeps the built-in
 * default URL when given a null or empty string, then builds the network layer and then the SD
 * card resource folders.
 */
package com.nd.ele.ndr.parse.config;

import android.text.TextUtils;

import com.nd.ele.ndr.parse.service.init.ClientApiManager;
import com.nd.ele.ndr.parse.util.sdcard.VrResDirectoryUtil;

/**
 * 题目解析的相关配置
 *
 */
public class EleItemParseConfig {

	public static final EleItemParseConfig INSTANCE = new EleItemParseConfig();

    private String hostUrl = "http://gateway.dev.example";

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public String getHostUrl(){
        return hostUrl;
    }

    /**
     * 题目解析的初始化
     * @param config 请求服务器的根路径
     */
    public void init(String config) {
    	//设置配置信息
        if (!TextUtils.isEmpty(config)) {
            // Only a non-empty value replaces the URL, so calling init again with an empty string
            // keeps the URL set earlier.
            setHostUrl(config);
        }
        //初始化网络管理类
        ClientApiManager.init();
        //初始化SDCARD 资源的文件夹
        VrResDirectoryUtil.init();
    }

}
