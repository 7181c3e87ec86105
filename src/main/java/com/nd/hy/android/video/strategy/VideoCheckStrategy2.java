/*
 * Finds the first playable video in one list by probing each candidate in order: http/https URLs
 * through VideoChecker, anything else as a local file that must exist. The public Observable
 * defers the probes until subscription and runs them on the io scheduler. Probes that raise
 * ErrorLogException are reported through NotificationService for mAppId.
 */
package com.nd.hy.android.video.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.hy.nd.android.video.common.log.Logger;
import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.video.core.NotificationService;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.exception.ErrorLogException;
import com.nd.hy.android.video.tools.LogUtil;
import com.nd.hy.android.video.tools.VideoChecker;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class VideoCheckStrategy2 {

    /**
     * Weak, so get() may return null; that value is passed as-is to logging and reporting.
     */
    private WeakReference<Context> mContext;
    private String mAppId;


    public VideoCheckStrategy2(Context context, String appId) {
        this.mContext = new WeakReference<>(context);
        this.mAppId = appId;
    }


    public Observable<Video> getAvailableVideoInSameQuality(List<Video> videoList) {
        return Observable.defer(() -> Observable.just(videoList))
                .subscribeOn(Schedulers.io())
                .map(this::checkFirstAvailableVideo);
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
        // ErrorLogException is reported and NullPointerException only logged, both returning
        // false; other exceptions reach the subscriber as an error.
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
     * @param errorLogException 日志model
     */
    private void uploadErrorMessage(final Video video,
                                    final ErrorLogException errorLogException) {
        // Failures while reporting are caught, so they never change the false result; a null
        // message sends nothing.
        try {
            final UploadErrorMessage message =
                    errorLogException.getErrorMessage(mContext.get(), video);
            if (message != null) {
                NotificationService.get(mAppId).onVideoError(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
