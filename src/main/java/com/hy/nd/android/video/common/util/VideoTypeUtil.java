/*
 * Picks a media file extension from a URL, matching either a trailing extension or one followed by
 * a query string.
 */
package com.hy.nd.android.video.common.util;

import com.nd.sdp.imapp.fix.Hack;

public class VideoTypeUtil {
    public VideoTypeUtil() {if(Boolean.FALSE){System.out.println(Hack.class);}
    }

    /**
     * 根据视频地址获取视频类型
     * @param url 视频地址
     * @return 类型
     */
    public static String getVideoType(String url) {
        String suffix;
        // Checks run in this order and are case-sensitive, so "a.flv?x=.mp4?" gives ".mp4" and
        // "clip.MP4" gives ""; a null url throws NullPointerException.
        if (url.endsWith(".mp4") || url.contains(".mp4?")) {
            suffix = ".mp4";
        } else if (url.endsWith(".f4v") || url.contains(".f4v?")) {
            suffix = ".f4v";
        } else if (url.endsWith(".flv") || url.contains(".flv?")) {
            suffix = ".flv";
        } else if (url.endsWith(".mp3") || url.contains(".mp3?")) {
            suffix = ".mp3";
        } else {
            suffix = "";
        }
        return suffix;
    }
}
