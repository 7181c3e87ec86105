package com.nd.sdp.android.ele.main.player.lib;

import java.util.Map;

/**
 * Event given to IEventCallBack.onEvent: a name plus a raw, untyped Map.
 */
public interface IPlayEvent  {

    /**
     * 获得事件名称
     * @return 名称
     */
    String getEventName();


    /**
     * 获得事件携带的参数
     * @return 参数内容
     */
    Map getEventParams();
}
