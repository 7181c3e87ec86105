/*
 * Constant key strings for the play type, play parameters and play extension.
 */
package com.nd.sdp.android.ele.main.player.utils;

public interface PlayerParamsKey {

    /**
     * 播放类型
     */
    String PLAYER_TYPE = "play_type";

    /**
     * 播放参数
     */
    String PLAY_PARAMS="play_params";

    /**
     * 播放扩展
     */
    String PLAY_EXT="play_ext";
}
