/*
 * Reports the playback engine to use. sEngineType is private and never reassigned in this class,
 * so getEngineType always returns ORIGINAL.
 */
package com.nd.hy.android.video.engine;

import com.nd.hy.android.video.engine.model.EngineType;

/**
 * Which playback engine the video player uses: the platform's own media player (the only engine
 * in this build).
 */
public class VideoEngineManager {

    private static EngineType sEngineType = EngineType.ORIGINAL;

    public static EngineType getEngineType() {
        return sEngineType;
    }
}
