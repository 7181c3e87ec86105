/*
 * Receives play events, each with a name and a parameter map.
 */
package com.nd.sdp.android.ele.main.player.lib;

public interface IEventCallBack {

    void onEvent(IPlayEvent e);
}
