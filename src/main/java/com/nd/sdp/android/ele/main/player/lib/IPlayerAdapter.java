/*
 * A pluggable player that is set up with init, starts playback from string parameters and reports
 * events through a settable callback; three of its methods return the adapter.
 */
package com.nd.sdp.android.ele.main.player.lib;

import android.content.Context;

import java.util.Map;

public interface IPlayerAdapter {

    /**
     * 跳转播放
     * @param key2value 跳转参数
     */
    IPlayerAdapter goToPlay(Context context, Map<String, String> key2value);


    IEventCallBack getEventCallBack();



    IPlayerAdapter setEventCallBack(IEventCallBack callBack);



    IPlayerAdapter init();
}
