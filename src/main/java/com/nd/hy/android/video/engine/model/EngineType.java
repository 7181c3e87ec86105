/*
 * Lists the playback engines that can be chosen and maps each one to a short engine name. VLC and
 * VLC_NEW share the name "vlc", so getName cannot tell them apart.
 */
package com.nd.hy.android.video.engine.model;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 播放引擎类型
 */
public enum EngineType {

    /**
     * VLC播放引擎
     */
    VLC,
    /**
     * VLC播放引擎新版本
     */
    VLC_NEW,
    /**
     * 自带播放引擎
     */
    ORIGINAL,
    /**
     * 其他引擎
     */
    NONE;

    EngineType() {
        if(Boolean.FALSE){
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取播放引擎名
     * @return 播放引擎名
     */
    public String getName(){
        // NONE has no case below, so it keeps this default.
        String name = "none";
        switch (this) {
            case ORIGINAL:
                name = "original";
                break;
            case VLC:
            case VLC_NEW:
                name = "vlc";
                break;
        }
        return name;
    }
}
