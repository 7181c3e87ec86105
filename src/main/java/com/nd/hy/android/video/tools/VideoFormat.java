/*
 * Converts between a flat list of videos and a map that groups videos by quality. mapToList
 * flattens the groups in the map's own key order. listToMap scans the list once per quality in a
 * given order, fills an insertion-ordered map in that order, and leaves out qualities with no
 * videos.
 */
package com.nd.hy.android.video.tools;

import com.nd.hy.android.video.core.model.Quality;
import com.nd.hy.android.video.core.model.Video;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 视频格式化
 */
public class VideoFormat {

    /**
     * 返回视频链表
     * @param videos map格式视频列表
     * @return 链表视频列表
     */
    public static List<Video> mapToList(Map<Quality, List<Video>> videos) {
        List<Video> videoList = new ArrayList<>();
        if (videos != null) {
            Set<Quality> qualities = videos.keySet();
            for (Quality quality : qualities) {
                List<Video> qualityVideo = videos.get(quality);
                // Each key must map to a non-null list, because addAll rejects null.
                videoList.addAll(qualityVideo);
            }
        }
        return videoList;
    }

    /**
     * 生成视频map格式表
     * @param videos 链表视频列表
     * @return map格式视频列表
     */
    public static Map<Quality, List<Video>> listToMap(List<Video> videos) {
        // This default order fixes the map's iteration order, so Standard videos come first
        // whenever there are any.
        Quality[] ORDER = new Quality[] { Quality.Standard, Quality.Smooth, Quality.HD, Quality.Low, Quality.SD };
        return listToMap(ORDER, videos);
    }

    /**
     * Qualities missing from the array are dropped even if videos have them. A repeated quality is
     * looked up again and put under the same key, which keeps its first position in the
     * LinkedHashMap.
     */
    public static Map<Quality, List<Video>> listToMap(Quality[] quality, List<Video> videos) {
        Map<Quality, List<Video>> qualities = new LinkedHashMap<>();
        for (Quality q : quality) {
            List<Video> qVideos = getQualityVideo(videos, q);
            // Empty groups are left out, so every key in the result has at least one video.
            if (qVideos != null && qVideos.size() > 0) {
                qualities.put(q, qVideos);
            }
        }
        return qualities;
    }

    /**
     * Linear scan that keeps the list's order within one quality. The list and its entries must be
     * non-null.
     */
    private static List<Video> getQualityVideo(List<Video> videos, Quality q) {
        List<Video> qVideos = new ArrayList<>();
        for (Video video : videos) {
            if (video.getQuality() == q) {
                qVideos.add(video);
            }
        }
        return qVideos;
    }
}
