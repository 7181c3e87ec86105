/*
 * Turns a flat video list into per-quality lists ordered or filtered for the chosen playback
 * engine. filterVideos groups the videos through VideoFormat.listToMap using the instance's
 * quality order. It then passes each quality's list through sortByEngineType and stores the result
 * under the same key. The sort helpers reorder lists in place with Collections.sort, so the lists
 * they receive must be modifiable.
 */
package com.nd.hy.android.video.tools;

import android.content.Context;

import com.nd.hy.android.video.core.model.Quality;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.engine.model.EngineType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 视频过滤工厂
 */
public class VideoFilterFactory {
    /**
     * The quality order passed to VideoFormat.listToMap when building the grouped map.
     */
    private Quality[] qualitySortOrder = {Quality.Standard,Quality.Smooth, Quality.HD, Quality.Low, Quality.SD};

    public Map<Quality, List<Video>> filterVideos(Context context,EngineType engineType, List<Video> videoList) {
        VideoTypeUtil.videoType(videoList);  //打印视频list 视频类型
        Map<Quality, List<Video>> sortOrderMap = VideoFormat.listToMap(qualitySortOrder, videoList);
        for (Quality key: sortOrderMap.keySet()){
            List<Video> sortList = sortOrderMap.get(key);
            sortList = sortByEngineType(context,engineType, sortList);
            // A put on a key already present replaces the value without changing the key set, so
            // updating inside the keySet loop is allowed.
            sortOrderMap.put(key,sortList);
        }
        return sortOrderMap;
    }

    private List<Video> sortByEngineType(Context context,EngineType engineType, List<Video> videoList) {
        // Engine types other than the three handled here return the list unchanged.
        switch (engineType) {
            case ORIGINAL:
                // The Original engine keeps f4v only when the device is not blocked and the type
                // manager reports f4v support. Otherwise f4v entries are removed and Mp4 is moved
                // to the front.
                VideoTypeManager videoTypeManager = new VideoTypeManager(context,engineType);
                //Original引擎 基于SurfaceView兼容性调整列表
                if (!OriginalSpecialDevice.isDeviceNotSupportF4vForOriginal() && videoTypeManager.isSupportVideoType(Video.Type.f4v.getTypeName())){
                    //支持F4v
                    sortByF4v(videoList);
                }else{
                    // The returned list replaces the old one, so it is the list that is sorted,
                    // returned and stored in the map.
                    videoList = videoTypeManager.removeVideoTypeFromPlayList(Video.Type.f4v.getTypeName(),videoList);
                    sortByMp4(videoList);
                }

                break;
            case VLC:
                sortByF4v(videoList);
                break;
            case VLC_NEW:
                sortByF4v(videoList);
                break;
        }

        return videoList;
    }
    /**
     * VLC 引擎，过滤掉MP4的地址
     * @param videoList 播放列表
     * @return 过滤掉MP4地址的播放列表
     */
    private List<Video> filterForVLC(List<Video> videoList) {
        List<Video> resultList = new ArrayList<>();
        for (Video video:videoList){
            if (!video.getType().equals(Video.Type.Mp4)) {
                resultList.add(video);
            }
        }
        return resultList;
    }

    /**
     * 调整F4v在播放列表的顺序，第一位优先顺序为F4v，第二优先级为Flv，最后Mp4
     * @param videoList  播放列表
     */
    private void sortByF4v(List<Video> videoList) {
        // The comparator returns -1 when the first video is f4v and the second is not, and 1 when
        // the first is flv and the second f4v. It returns -1 when the first is flv and the second
        // neither, and 0 otherwise. Collections.sort is stable, so pairs that compare as 0 keep
        // their order.
        Collections.sort(videoList, (Video videoItem, Video o) -> {
            if (videoItem.getType().equals(Video.Type.f4v) && !o.getType().equals(Video.Type.f4v)) {
                return -1;
            } else if (videoItem.getType().equals(Video.Type.flv) && o.getType().equals(Video.Type.f4v)) {
                return 1;
            } else if (videoItem.getType().equals(Video.Type.flv) && !o.getType().equals(Video.Type.flv)) {
                return -1;
            } else {
                return 0;
            }
        });
    }

    /**
     * 数字媒体播放引擎，删除F4v和Flv的视频地址
     * @param videoList 播放列表
     * @return 过滤掉F4v、Flv地址的播放列表
     */
    private List<Video> filterForOriginal(List<Video> videoList) {
        List<Video> resultList = new ArrayList<>();
        for (Video video:videoList){
            if (!video.getType().equals(Video.Type.f4v)&&!video.getType().equals(Video.Type.flv)) {
                resultList.add(video);
            }
        }
        return resultList;
    }

    /**
     * Original引擎 适应SurfaceView的机型设置优先级，MP4优先，其他地址在后端
     * @param videoList 播放列表
     */
    private void sortByMp4(List<Video> videoList) {
        // Mp4 entries go before all others, and the stable sort keeps the relative order within
        // each group. For example, [flv A, Mp4 B, f4v C, Mp4 D] becomes [Mp4 B, Mp4 D, flv A, f4v
        // C].
        Collections.sort(videoList, (Video videoItem, Video o) -> {
            if (videoItem.getType().equals(Video.Type.Mp4) && !o.getType().equals(Video.Type.Mp4)) {
                return -1;
            } else if (!videoItem.getType().equals(Video.Type.Mp4) && o.getType().equals(Video.Type.Mp4) ) {
                return 1;
            }  else {
                return 0;
            }
        });
    }
}
