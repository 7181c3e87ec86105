/*
 * Keeps, per playback engine, the names of the video types the engine can play, stored in
 * SharedPreferences as one comma-joined string. Construction loads the stored list, or a default
 * when nothing is stored. isSupportVideoType checks a name against that list, and removeVideoType
 * deletes a failing type, saves the shorter list and filters the type out of a playlist. The
 * engine type picks the preference key, and VLC and VLC_NEW share one key.
 */
package com.nd.hy.android.video.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.engine.model.EngineType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 视频支持格式管理
 */
public class VideoTypeManager {

    private static final String SP_VIDEO_TYPE_MANAGER = "video_type_manager";

    /**
     * Split on commas, this gives four entries: f4v, flv, mp4, mp3.
     */
    private final String DEFAULT_SUPPORT_TYPE = "f4v,flv,mp4,mp3";
    /**
     * The Context is held weakly, but every preference read and write dereferences it without a
     * check, so it must still be alive then.
     */
    private WeakReference<Context> mContext;

    public VideoTypeManager(Context context, EngineType engineType) {
        mContext = new WeakReference<>(context);
        mEngineType = engineType;
        // mEngineType must be assigned before loading, because getKey reads it to choose the
        // preference key.
        mSupportVideoTypes = loadSupportVideoType(getSupportVideoTypes(DEFAULT_SUPPORT_TYPE));
    }

    public VideoTypeManager(Context context, EngineType engineType, List<String> defaultVideoTypes) {
        mContext = new WeakReference<>(context);
        mEngineType = engineType;
        // When nothing is stored, the caller's list itself becomes mSupportVideoTypes and is later
        // changed by remove, so it must be mutable.
        mSupportVideoTypes = loadSupportVideoType(defaultVideoTypes);
    }

    /**
     * 是否支持该视频格式
     * @param sVideoTypes 视频格式（字符串）
     * @return true = 支持、false = 不支持
     */
    public boolean isSupportVideoType(String sVideoTypes) {
        return isSupport(sVideoTypes);
    }

    /**
     * 播放引擎
     */
    private EngineType mEngineType;

    /**
     * 支持的视频格式
     */
    private List<String> mSupportVideoTypes;

    /**
     * 是否支持该视频格式
     */
    private boolean isSupport(String sVideoTypes) {
        for (String sVideoType : mSupportVideoTypes) {
            // Exact, case-sensitive match. A null argument gives false.
            if (sVideoType.equals(sVideoTypes)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将错误的视频格式入库记录，并剔除无效类型
     */
    public List<Video> removeVideoType(String errorVideoType, List<Video> videos) {
        // The shorter list is persisted before the playlist is filtered, so later loads for this
        // engine no longer offer the type.
        removeVideoTypeAndSave(errorVideoType);
        return removeVideoTypeFromPlayList(errorVideoType, videos);
    }

    /**
     * 剔除无效类型
     */
    public List<Video> removeVideoTypeFromPlayList(String errorVideoType, List<Video> videos) {
        List<Video> ableVideos = new ArrayList<>();
        for (Video video : videos) {
            // Each video must have a non-null type. Matching is by the type's name string.
            if (!errorVideoType.equals(video.getType().getTypeName())) {
                ableVideos.add(video);
            }
        }
        return ableVideos;
    }

    /**
     * 将错误的视频格式入库记录，并剔除无效类型
     */
    private void removeVideoTypeAndSave(String errorVideoType) {
        // remove runs inside the loop and the break ends iteration right after it, which avoids a
        // ConcurrentModificationException from iterating on.
        for (String sSupportType : mSupportVideoTypes) {
            if (errorVideoType.equals(sSupportType)) {
                mSupportVideoTypes.remove(errorVideoType);
                break;
            }
        }
        // The list is saved even when the type was not in it.
        saveSupportVideoType();
    }

    /**
     * 保存当前支持的视频格式
     */
    private void saveSupportVideoType() {
        SharedPreferences sp = mContext.get().getSharedPreferences(SP_VIDEO_TYPE_MANAGER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(getKey(), getVideoTypesValue(mSupportVideoTypes));
        editor.apply();
    }

    public List<String> loadSupportVideoType() {
        return loadSupportVideoType(getSupportVideoTypes(DEFAULT_SUPPORT_TYPE));
    }

    /**
     * 载入支持的视频格式
     */
    public List<String> loadSupportVideoType(List<String> defaultVideoTypes) {
        SharedPreferences sp = mContext.get().getSharedPreferences(SP_VIDEO_TYPE_MANAGER, Context.MODE_PRIVATE);
        // A missing key and a stored empty string both fall back to the defaults. For example,
        // saving an emptied list writes "", and the next load returns the default types again.
        String videoTypesValue = sp.getString(getKey(), "");
        List<String> videoTypes;
        if (TextUtils.isEmpty(videoTypesValue)) {
            videoTypes = defaultVideoTypes;
            LogUtil.supportVideoType(mContext.get(), DEFAULT_SUPPORT_TYPE);
        } else {
            videoTypes = getSupportVideoTypes(videoTypesValue);
            LogUtil.supportVideoType(mContext.get(),videoTypesValue );
        }
        return videoTypes;
    }

    /**
     * 不同的播放器，存储的支持的视频格式不能混；因此不同播放器对应不同的Key
     */
    private String getKey() {
        String key;
        // Any other engine type uses the shared key "none".
        switch (mEngineType) {
            case ORIGINAL:
                key = "original_type_list";
                break;
            case VLC:
                key = "vlc_type_list";
                break;
            case VLC_NEW:
                key = "vlc_type_list";
                break;
            default:
                key = "none";
                break;
        }
        return key;
    }

    /**
     * Joins with commas and no trailing comma, for example [f4v, mp4] becomes "f4v,mp4".
     */
    private String getVideoTypesValue(List<String> videoTypes) {
        StringBuilder videoTypeSb = new StringBuilder();
        for (int i = 0;i < videoTypes.size();i++) {
            videoTypeSb.append(videoTypes.get(i));
            if (i < videoTypes.size() - 1) {
                videoTypeSb.append(",");
            }
        }
        return videoTypeSb.toString();
    }

    private List<String> getSupportVideoTypes(String videoTypesValue) {
        // split drops trailing empty pieces, so "f4v,mp4," gives two entries, while "f4v,,mp4"
        // keeps an empty middle entry.
        String[] videoTypeArray = videoTypesValue.split(",");
        List<String> videoTypes = new ArrayList<>();
        Collections.addAll(videoTypes, videoTypeArray);
        return videoTypes;
    }
}
