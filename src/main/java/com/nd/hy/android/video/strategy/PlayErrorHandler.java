/*
 * Decides how playback recovers from an ErrorInfo: by its error type it tells the caller's
 * HandleStrategy to retry the same video, to reload with fewer candidate videos, or to finish with
 * the error, and it logs the choice through LogUtil. Reloading drops either the failed video
 * itself (system and undecodable errors) or every video of the failed video's type through
 * VideoTypeManager (unsupported media and early completion). When no candidate is left,
 * errorFinish is called instead.
 */
package com.nd.hy.android.video.strategy;

import android.content.Context;

import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.engine.VideoEngineManager;
import com.nd.hy.android.video.engine.model.ErrorInfo;
import com.nd.hy.android.video.tools.LogUtil;
import com.nd.hy.android.video.tools.VideoTypeManager;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;
import java.util.List;

public class PlayErrorHandler {
    private VideoTypeManager mVideoTypeManager;
    /**
     * A weak reference does not keep the context alive; once it is collected, get() returns null
     * and that null is what the log calls receive.
     */
    private WeakReference<Context> mContext;

    public interface HandleStrategy {
        void reloadPlay(ErrorInfo errorInfo, List<Video> videoList);

        void errorFinish(ErrorInfo errorInfo);

        void retryPlay(ErrorInfo errorInfo);
    }

    public PlayErrorHandler(Context context) {
        mContext = new WeakReference<>(context);
        // Type filtering uses the engine type that is current when this handler is built.
        this.mVideoTypeManager = new VideoTypeManager(context, VideoEngineManager.getEngineType());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void handleError(ErrorInfo errorInfo, Video playVideo, List<Video> videoList, HandleStrategy handleStrategy) {
        // With a null strategy nothing happens, not even logging.
        if (handleStrategy != null) {
            switch (errorInfo.getErrorType()) {
                case NETWORK_ERROR:
                case IO_ERROR:
                case MEDIA_PLAYER_DEATH:
                case HW_ACC_ERROR:
                    // Transient errors replay the same video with the list unchanged.
                    handleStrategy.retryPlay(errorInfo);
                    LogUtil.retryPlay(mContext.get(), playVideo);
                    break;
                case EARLY_COMPLETE:
                    // The extra info must parse as a long, or a NumberFormatException is thrown;
                    // for example "45000" sets lastPosition 45000 with Manual type on every video
                    // in the list.
                    long currentTime = Long.parseLong(errorInfo.getExtraInfo());
                    for (Video video : videoList) {
                        video.setLastPositionType(Video.LastPositionType.Manual);
                        video.setLastPosition(currentTime);
                    }
                    // After the position is stamped, early completion is handled like unsupported
                    // media.
                    handlerUnsupportedMedia(errorInfo, playVideo, videoList, handleStrategy);
                    LogUtil.unsupportedMedia(mContext.get(), playVideo);
                    break;
                case SYSTEM_ERROR:
                    handlerSystemError(errorInfo, playVideo, videoList, handleStrategy);
                    break;
                case UNSUPPORTED_MEDIA:
                    handlerUnsupportedMedia(errorInfo, playVideo, videoList, handleStrategy);
                    LogUtil.unsupportedMedia(mContext.get(), playVideo);
                    break;
                case UNDECODE_MEDIA:
                    handlerUndecodeMedia(errorInfo, playVideo, videoList, handleStrategy);
                    LogUtil.undecode(mContext.get(), playVideo);
                    break;
                default:
                    handleStrategy.errorFinish(errorInfo);
                    LogUtil.unknown(mContext.get(), playVideo);
                    break;
            }
        }
    }

    private void handlerSystemError(ErrorInfo errorInfo, Video playVideo, List<Video> videoList, HandleStrategy handleStrategy) {
        // 移除当前播放出错的资源项
        for (Video video : videoList) {
            // Matching relies on Video.equals and removes only the first match; the break is
            // required because the next step of a for-each after remove would throw
            // ConcurrentModificationException.
            if (video.equals(playVideo)) {
                videoList.remove(video);
                LogUtil.removeVideo(mContext.get(), playVideo);
                break;
            }
        }
        // The caller's list is changed in place: three candidates leave two to reload, while a
        // single candidate leaves none and ends in errorFinish.
        if (videoList.size() > 0) {
            LogUtil.reLoadPlay(mContext.get(), playVideo);
            handleStrategy.reloadPlay(errorInfo, videoList);

        } else {
            handleStrategy.errorFinish(errorInfo);
        }
    }

    private void handlerUnsupportedMedia(ErrorInfo errorInfo, Video playVideo, List<Video> videoList, HandleStrategy handleStrategy) {
        // 移除当前不支持的视频类型
        List<Video> ableVideoList = mVideoTypeManager.removeVideoType(playVideo.getType().getTypeName(), videoList);

        if (ableVideoList.size() > 0) {
            handleStrategy.reloadPlay(errorInfo, ableVideoList);

        } else {
            handleStrategy.errorFinish(errorInfo);
        }
    }

    private void handlerUndecodeMedia(ErrorInfo errorInfo, Video playVideo, List<Video> videoList, HandleStrategy handleStrategy) {
        // 移除当前不可解码的资源项
        for (Video video : videoList) {
            // Same in-place removal and break as in handlerSystemError.
            if (video.equals(playVideo)) {
                videoList.remove(video);
                LogUtil.removeVideo(mContext.get(), playVideo);
                break;
            }
        }
        if (videoList.size() > 0) {
            LogUtil.reLoadPlay(mContext.get(), playVideo);
            handleStrategy.reloadPlay(errorInfo, videoList);

        } else {
            handleStrategy.errorFinish(errorInfo);
        }
    }

}
