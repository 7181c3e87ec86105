/*
 * Picks playable videos from per-quality lists by probing candidates: http/https URLs go through
 * VideoChecker, and any other URL is treated as a local file path that must exist. The public
 * Observables defer the blocking probes until subscription and run them on the io scheduler. An
 * int of bit flags selects behaviour, with a default of CHECK_FIRST_VALID | CHECK_OTHER_IN_BUFFER
 * (1 | 2 = 3). Probes that raise ErrorLogException are reported through NotificationService for
 * mAppId.
 */
package com.nd.hy.android.video.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.hy.nd.android.video.common.log.Logger;
import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.video.core.NotificationService;
import com.nd.hy.android.video.core.model.Quality;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.exception.ErrorLogException;
import com.nd.hy.android.video.tools.LogUtil;
import com.nd.hy.android.video.tools.VideoChecker;
import com.nd.hy.android.video.tools.VideoFormat;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

public class VideoCheckStrategy {

    /**
     * Weak, so get() may return null; that value is passed as-is to logging and reporting.
     */
    private WeakReference<Context> mContext;
    private String mAppId;

    /**
     * Bits from the constants below, combined with | and tested with &.
     */
    private int strategy = NO_CHECK;

    /**
     * 不检查，播放第一个
     */
    public static final int NO_CHECK = 0;
    /**
     * 检查第一个
     */
    public static final int CHECK_FIRST_VALID = 1;
    /**
     * 检查其他线路
     */
    public static final int CHECK_OTHER_IN_BUFFER = 2;
    /**
     * 检查切换清晰度
     */
    public static final int CHECK_IN_CHANGE_QUALITY = 4;
    /**
     * 检查有效,删除无效
     */
    public static final int DELETE_CHECK_INVALID = 8;

    public VideoCheckStrategy(Context context, String appId) {
        this(context, appId, CHECK_FIRST_VALID | CHECK_OTHER_IN_BUFFER);
    }

    public VideoCheckStrategy(Context context, String appId, int strategy) {
        this.mContext = new WeakReference<>(context);
        this.mAppId = appId;
        this.strategy = strategy;
    }

    public boolean isNeedCheck() {
        // Only bit 1 counts: strategy 2 gives 2 & 1 = 0, so false.
        return (strategy & CHECK_FIRST_VALID) > 0;
    }

    public Observable<Video> checkFirstVideo(final Map<Quality, List<Video>> videos) {

        // The emitted item is null when no candidate in any quality passes.
        return Observable.defer(() -> Observable.just(videos))
                .map(map -> getFirstAvailableVideo(videos))
                .subscribeOn(Schedulers.io());

    }

    public Observable<List<Video>> checkOtherVideo(final Video video,
                                                   final Map<Quality, List<Video>> videos) {
        // This changes the caller's map: the given video is dropped from its quality list first.
        // With bit 2 set, each quality yields at most its first valid video; otherwise the
        // remaining entries go to VideoFormat.mapToList without probing.
        return Observable.defer(() -> Observable.just(videos))
                .doOnNext(videoMap -> removeVideoFromMap(video, videoMap))
                .map(removeVidoes -> (strategy & CHECK_OTHER_IN_BUFFER) > 0
                        ? getAvailableVideos(removeVidoes)
                        : VideoFormat.mapToList(removeVidoes))
                .subscribeOn(Schedulers.io());
    }

    public Observable<Video> checkFirstValidVideoInSameQuality(List<Video> videoList) {
        // subscribeOn applies to the whole chain wherever it sits, so map still probes on an io
        // thread.
        return Observable.defer(() -> Observable.just(videoList))
                .subscribeOn(Schedulers.io())
                .map(this::checkFirstAvailableVideo);
    }

    private Video getFirstAvailableVideo(Map<Quality, List<Video>> videoMap) {

        Video availableVideo = null;
        // Qualities are tried in the map's iteration order; an empty map yields null.
        for (Quality quality : videoMap.keySet()) {
            List<Video> videos = videoMap.get(quality);
            availableVideo = checkFirstAvailableVideo(videos);
            if (availableVideo != null)
                break;
        }
        return availableVideo;
    }

    private void removeVideoFromMap(Video video, Map<Quality, List<Video>> removeVidoes) {
        for (Quality quality : removeVidoes.keySet()) {
            // Qualities match by reference, then List.remove drops only the first element equal to
            // video; no matching key changes nothing.
            if (video.getQuality() == quality) {
                List<Video> vl = removeVidoes.get(quality);
                vl.remove(video);
                break;
            }
        }
    }

    private List<Video> getAvailableVideos(Map<Quality, List<Video>> removeVideoList) {
        final List<Video> availableVideos = new ArrayList<>();
        // Qualities with no valid video are left out, so the list may be shorter than the key set,
        // or empty.
        for (Quality quality : removeVideoList.keySet()) {
            // 获得每个清晰度下第一个可播放视频
            Video temp = checkFirstAvailableVideo(removeVideoList.get(quality));
            if (temp != null) {
                availableVideos.add(temp);
            }
        }
        return availableVideos;
    }

    final Video checkFirstAvailableVideo(List<Video> videos) {
        Video availableVideo = null;
        for (Video video : videos) {
            final String url = video.getVideoUrl();
            // Empty URLs are skipped without probing; the scan stops at the first valid entry, so
            // later ones are never checked.
            if (!TextUtils.isEmpty(url)) {
                final boolean isValidity = checkVideoValidity(video);
                if (isValidity) {
                    availableVideo = video;
                    break;
                }
            }
        }
        return availableVideo;
    }

    /**
     * 检查视频有效性
     */
    private boolean checkVideoValidity(final Video video) {
        boolean isValidity = false;
        LogUtil.checkVideoStart(mContext.get(), video);
        final String url = video.getVideoUrl();
        if (!TextUtils.isEmpty(url)) {
            LogUtil.showDebugLog(this, "video checking : " + url);
            if (url.startsWith("http://") || url.startsWith("https://")) {
                isValidity = checkUrlValidity(video);
            } else {
                File file = new File(url);
                isValidity = checkFileValidity(file);
            }
        }
        LogUtil.checkVideoEnd(mContext.get(), video, isValidity);
        return isValidity;
    }

    /**
     * 检查url地址是否可用
     */
    private boolean checkUrlValidity(final Video video) {
        // ErrorLogException is reported and NullPointerException only logged, both giving false;
        // other exceptions reach the subscriber as an error.
        try {
            return VideoChecker.check(video.getVideoUrl());
        } catch (ErrorLogException e) {
            uploadErrorMessage(video, e);
        } catch (NullPointerException e) {
            Logger.printStackTrace(e);
        }
        return false;
    }

    /**
     * 检查文件地址是否有效
     *
     * @param file 文件
     * @return true 有效
     */
    private boolean checkFileValidity(File file) {
        // Only existence is tested, so a directory path also passes.
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * 上报视频错误信息
     *
     * @param video        视频
     * @param exception 日志model
     */
    private void uploadErrorMessage(final Video video,
                                    final ErrorLogException exception) {
        // Failures while reporting are caught, so they never change the false result; a null
        // message sends nothing.
        try {
            final UploadErrorMessage message =
                    exception.getErrorMessage(mContext.get(), video);
            if (message != null) {
                NotificationService.get(mAppId).onVideoError(message);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

}
