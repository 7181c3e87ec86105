/*
 * Fills in unknown video types by reading the file extension in each video's URL.
 */
package com.nd.hy.android.video.tools;

import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.core.model.Video.Type;

import java.util.List;

/**
 * 视频类型
 */
public class VideoTypeUtil {
    /**
     * Only videos whose type is unknown are changed, in place. A null list does nothing.
     */
    public static void videoType(List<Video> videos) {
        if (videos != null) {
            for (Video video : videos) {
                if (video.getType() == Type.unknown) {
                    video.setType(getTypeFromUrl(video.getVideoUrl()));
                }
            }
        }
    }

    public static Type getTypeFromUrl(String url) {
        // Matches the extension at the end or just before a query string, so "a.mp4?t=1" gives
        // Mp4. The check is case-sensitive, so "a.MP4" stays unknown. The url must be non-null.
        if (url.endsWith(".mp4") || url.contains(".mp4?")) {
            return Type.Mp4;
        } else if (url.endsWith(".f4v") || url.contains(".f4v?")) {
            return Type.f4v;
        } else if (url.endsWith(".mp3") || url.contains(".mp3?")) {
            return Type.mp3;
        } else {
            return Type.unknown;
        }

    }
}
