/*
 * Defines track types as bit flags and tests an int track state for the presence of video.
 */
package com.nd.hy.android.video.engine.model;

import com.nd.sdp.imapp.fix.Hack;

public class TrackState {
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_VIDEO = 2;

    public TrackState() {
        if(Boolean.FALSE){
            System.out.println(Hack.class);
        }
    }

    // An unknown track state is treated as containing video
    public static boolean containVideo(int trackState){
        // Only the video bit is checked. For example, 3 (audio and video) gives 3 & 2 = 2, which
        // is true. 1 (audio only) gives 0, which is false. 0 matches the first test and returns
        // true.
        return trackState == TYPE_UNKNOWN || (trackState & TYPE_VIDEO) > 0;
    }
}
