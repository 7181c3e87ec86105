/*
 * Picks the preferred files from a video record's file list by quality and by type, as the filter
 * steps of AbsResourceAnalyzer. filterQuality keeps the files of the requested quality or of the
 * nearest level that exists. filterType either keeps one requested type or, when the type is
 * TYPE_UNKNOWN, reorders the list by a ranking that depends on the active video engine. filterSize
 * passes the list through unchanged.
 */
package com.nd.hy.android.platform.course.view.download;

import android.util.Log;

import com.nd.hy.android.platform.course.data.model.VideoFileItem;
import com.nd.hy.android.video.engine.VideoEngineManager;
import com.nd.hy.android.video.engine.model.EngineType;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class VideoAnalyzer extends AbsResourceAnalyzer<VideoFileItem> {

    private static final String TAG = VideoAnalyzer.class.getSimpleName();
    
    /**
     * Means no type was requested, which switches filterType from filtering to ranking.
     */
    public static final int TYPE_UNKNOWN = -1;

    /**
     * Requested quality level; filterQuality searches levels 0 to 4 around it.
     */
    private int               mQuality;

    private int               mType      = TYPE_UNKNOWN; // 视频类型

    public VideoAnalyzer(int quality, int type) {
        this.mQuality = quality;
        this.mType = type;
    }

    public VideoAnalyzer(int type) {
        this(0, type);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    List<VideoFileItem> filterQuality(List<VideoFileItem> source) {
        List<VideoFileItem> target = new ArrayList<VideoFileItem>();
        // 优先查询指定清晰度视频资源，清晰度取值0-4
        for (VideoFileItem videoFileItem : source) {
            if (videoFileItem.getQuality().intValue() == mQuality) {
                target.add(videoFileItem);
            }
        }
        // 使用向下最优原则，查找相邻清晰度
        if (target.isEmpty() && mQuality > 0) {
            // Walks down from the next lower level and stops at the first level that has any file.
            // With mQuality 3 and files at levels 1 and 4, level 1 is chosen.
            for (int i = mQuality - 1; i >= 0; i--) {
                for (VideoFileItem videoFileItem : source) {
                    if (videoFileItem.getQuality().intValue() == i) {
                        target.add(videoFileItem);
                    }
                }
                if (!target.isEmpty())
                    break;
            }
        }
        // 如果未找到相邻的清晰度，则查找比当前清晰度高的资源
        if (target.isEmpty()) {
            // Walks up to 4 only when nothing lower exists. With mQuality 0 this is the only
            // fallback, so files at levels 2 and 3 give level 2.
            for (int i = mQuality + 1; i <= 4; i++) {
                for (VideoFileItem videoFileItem : source) {
                    if (videoFileItem.getQuality().intValue() == i) {
                        target.add(videoFileItem);
                    }
                }
                if (!target.isEmpty()) {
                    break;
                }
            }
        }
        Log.d(TAG, "filterQuality result size = " + target.size());
        return target;
    }

    @Override
    List<VideoFileItem> filterType(final List<VideoFileItem> source) {
        // With TYPE_UNKNOWN, the caller's list itself is sorted and returned rather than a copy.
        List<VideoFileItem> target = source;
        // 首先查找指定类型的视频资源
        if (mType != TYPE_UNKNOWN) {
            target = new ArrayList<VideoFileItem>();
            for (VideoFileItem videoFileItem : source) {
                if (videoFileItem.getType().equals(mType)) {
                    target.add(videoFileItem);
                }
            }
            Log.d(TAG, "filterType result size = " + target.size());
        } else { // 按引擎类型对视频类型排序
            int highType, middleType, lowType;
            EngineType engineType = VideoEngineManager.getEngineType();
            if (engineType == EngineType.ORIGINAL) {
                highType = 2;
                middleType = 3;
                lowType = 1;
            } else {
                highType = 1;
                middleType = 3;
                lowType = 2;
            }
            // Inside the comparator this local mType shadows the field, so rank compares against
            // the engine-based values rather than the requested type.
            final int lType = lowType, mType = middleType, hType = highType;
            Collections.sort(source, new Comparator<VideoFileItem>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public int compare(VideoFileItem s1, VideoFileItem s2) {
                    int r1 = rank(s1), r2 = rank(s2);
                    return r1 < r2 ? -1 : (r1 == r2 ? 0 : 1);
                }

                // A lower rank sorts first: the high type gets 0, any unlisted type 1, the middle
                // type 2 and the low type 3. Under the ORIGINAL engine, types 1, 3, 2 become 2, 3,
                // 1.
                private int rank(VideoFileItem s) {
                    if (s.getType().equals(hType)) {
                        return 0;
                    } else if (s.getType().equals(mType)) {
                        return 2;
                    } else if (s.getType().equals(lType)) {
                        return 3;
                    }
                    return 1;
                }
            });
        }
        return target;
    }

    @Override
    List<VideoFileItem> filterSize(List<VideoFileItem> source) {
        return source;
    }
}
