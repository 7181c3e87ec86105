/*
 * Categories of playback failure carried by ErrorInfo. They cover failing to open network or local
 * sources, engine faults or engine death, unsupported or undecodable media, hardware acceleration
 * failure and early completion. UNKNOWN is the ErrorInfo default.
 */
package com.nd.hy.android.video.engine.model;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 错误类型
 */
public enum PlayErrorType {

    /**
     * 打开网络资源失败
     */
    NETWORK_ERROR,

    /**
     *  打开本地资源失败
     */
    IO_ERROR,

    /**
     * 播放引擎出错
     */
    SYSTEM_ERROR,

    /**
     * 引擎异常终止
     */
    MEDIA_PLAYER_DEATH,

    /**
     * 不支持的文件格式
     */
    UNSUPPORTED_MEDIA,

    /**
     * 无法解码的文件
     */
    UNDECODE_MEDIA,

    /**
     * video硬件加速失败
     */
    HW_ACC_ERROR,

    /**
     * 播放提前结束
     */
    EARLY_COMPLETE,

    /**
     * 未知错误
     */
    UNKNOWN;

    PlayErrorType() {
        if(Boolean.FALSE){
            System.out.println(Hack.class);
        }
    }
}
