// Stand-in for the video SDK's models (com.nd.hy.android.video.core.model), a package the first commit holds no
// file of and no registry serves.
package com.nd.hy.android.video.core.model;

/** How a video is decoded: the engine chooses, hardware decoding, or software only. */
public enum HwAcceleration {
    HW_ACCELERATION_AUTOMATIC, HW_ACCELERATION_DECODING, HW_ACCELERATION_DISABLED
}
