/*
 * Intent extra keys shared by the sender and the receiver of the play launch; each value equals
 * its constant name.
 */
package com.nd.vrstore.vrplayersdk.consts;

public class ExtraKeys {
    /** 播放参数 */
    public static final String PLAY_PARAM = "PLAY_PARAM";
    /** 播放器上下文信息 */
    public static final String PLAY_CONTEXT = "PLAY_CONTEXT";
    /** 传递Bundle */
    public static final String BUNDLE = "BUNDLE";
    /** 播放器配置 */
    public static final String PLAYER_SDK_CONFIG = "PLAYER_SDK_CONFIG";

}
