/*
 * Turns playback errors into retries, reloads or a timed shutdown of the player. onPlayError logs
 * the error and passes it, with the playlist, to a lazily built PlayErrorHandler that calls back
 * into this plugin as its HandleStrategy. It then reports the error through NotificationService.
 * Retries draw on mErrorTryCount against a limit chosen by engine type, and once that limit is
 * exhausted onPlayErrorFinish shows the error view and finishes the player three seconds later.
 */
package com.nd.hy.android.video.plugins;

import android.widget.TextView;

import com.hy.nd.android.video.common.exception.ExceptionMessage;
import com.hy.nd.android.video.common.log.Logger;
import com.nd.hy.android.error.log.model.ErrorMessage;
import com.nd.hy.android.error.log.model.ResourceType;
import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.error.log.util.MessageBuilder;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.R;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.core.NotificationService;
import com.nd.hy.android.video.core.listener.OnVideoTryListener;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.engine.VideoEngineManager;
import com.nd.hy.android.video.engine.model.EngineType;
import com.nd.hy.android.video.engine.model.ErrorInfo;
import com.nd.hy.android.video.engine.model.VideoState;
import com.nd.hy.android.video.strategy.PlayErrorHandler;
import com.nd.hy.android.video.tools.LogUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * <pre>
 *  Description： 视频播放错误处理策略
 * </pre>
 */
public class VideoErrorStrategyPlugin extends VideoPlugin implements OnVideoTryListener, PlayErrorHandler.HandleStrategy {
    private static final int VLC_TRY_MAX_COUNT = 3;                // VLC的最大尝试次数
    private static final int ORIGINAL_TRY_MAX_COUNT = 5;           // ORIGINAL 的最大尝试次数
    private TextView mTvErrorDesc;                                  // 视频播放错误时，显示错误描述的TextView
    private PlayErrorHandler mPlayErrorHandler;
    /**
     * Both retryPlay and onBeforeTryPlay increment this one counter, so the two retry paths share
     * one limit.
     */
    private int mErrorTryCount = 0;                                 // 已重试播放的次数

    public VideoErrorStrategyPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mTvErrorDesc = (TextView) findViewById(R.id.error_desc);
        // The error view stays hidden until onPlayErrorFinish shows it.
        hide();
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
    }

    @Override
    public void onVideoFinish(VideoState videoState) {
        super.onVideoFinish(videoState);
        // 通知其他监听者进行不重试的试播放回调
        final Video video = getVideo();
        if (video != null) {
            // isTry is false, so listeners learn the finish position without a retry, and
            // onTryPlay here does nothing.
            NotificationService.get(getAppId()).onTryPlay(video, video.getLastPosition(), false);
        }
    }

    @Override
    public void onPlayError(VideoState videoState, ErrorInfo errorInfo) {
        super.onPlayError(videoState, errorInfo);
        // 播放失败，交由错误处理器进行重试或结束播放
        Video video = getVideo();
        if (video != null) {
            LogUtil.onPlayError(getContext(), errorInfo);
            // Passing this as the strategy makes the handler call back retryPlay, reloadPlay or
            // errorFinish.
            getPlayErrorHandler().handleError(errorInfo, video, getVideoPlayer().getVideoList(), this); // 播放错误处理
            uploadErrorInfo(getVideo(), errorInfo);
        }
    }

    @Override
    public boolean onBeforeTryPlay(Video video, long what) {
        // 上次播放位置距离视频结尾超过1.5秒且未达到最大重试次数时才重试
        boolean isNeedTry = Math.abs(video.getLastPostitionBack() - video.getLength()) > 1500;
        // Because of short-circuiting, the counter only grows when the position check passes. The
        // post-increment compares the old value, so with the VLC limit of 3, counts 0, 1 and 2
        // allow a retry and the fourth call returns false.
        return isNeedTry && (mErrorTryCount++ < getMaxTryCount());
    }

    @Override
    public void onTryPlay(Video video, long what, boolean isTry) {
        if (isTry) {
            // Here what carries a playback position, as onVideoFinish passes the last position.
            replay(what);
            Logger.debug(this, "=== 产生错误，视频进行重试播放");
        }
    }

    @Override
    public void onPlayErrorFinish(ErrorInfo errorInfo) {
        show();
        // The error view stays visible for 3000 ms before finish runs.
        finishDelay(3000);
    }

    @Override
    public void retryPlay(ErrorInfo errorInfo) {
        // The limit is checked before incrementing, so the ORIGINAL limit of 5 allows five retries
        // and the sixth error ends playback through errorFinish.
        if (mErrorTryCount < getMaxTryCount()) {
            mErrorTryCount++;
            if (getVideo() != null) {
                retryPlay(getVideo().getLastPosition());
                Logger.debug(this, "视频播放错误，需要重试 --> 重试次数" + mErrorTryCount);
            }
        }
        else {
            errorFinish(errorInfo);
        }
    }

    @Override
    public void reloadPlay(ErrorInfo errorInfo, List<Video> videoList) {
        // Reloading is left to NotificationService listeners, which receive the handler's video
        // list.
        NotificationService.get(getAppId()).onReload(videoList);
    }

    @Override
    public void errorFinish(ErrorInfo errorInfo) {
        NotificationService.get(getAppId()).onPlayErrorFinish(errorInfo);
    }

    private void setDesc(ErrorInfo errorInfo) {
        if (mTvErrorDesc != null && errorInfo != null) {
            mTvErrorDesc.setText(errorInfo.getErrorDesc());
        }
    }

    /**
     * This is read on each call, so the limit follows the current engine: 5 for ORIGINAL and 3 for
     * any other type.
     */
    private int getMaxTryCount() {
        return (EngineType.ORIGINAL == VideoEngineManager.getEngineType()) ? ORIGINAL_TRY_MAX_COUNT : VLC_TRY_MAX_COUNT;
    }

    /**
     * Created on first use and reused afterwards.
     */
    public PlayErrorHandler getPlayErrorHandler() {
        if (mPlayErrorHandler == null) {
            mPlayErrorHandler = new PlayErrorHandler(getContext());
        }
        return mPlayErrorHandler;
    }

    private void uploadErrorInfo(Video video, ErrorInfo errorInfo) {
        // Code 1005 carries the message "desc(extra)" and a cause detail limited by the argument
        // 1000. The request part has only the URL, and the report goes to onVideoError listeners
        // rather than being uploaded here.
        UploadErrorMessage uploadErrorMessage = UploadErrorMessage.builder()
                .errorMessage(ErrorMessage.builder()
                        .code(1005)
                        .message(errorInfo.getErrorDesc() + "(" + errorInfo.getExtraInfo() + ")")
                        .cause(ExceptionMessage.getDetail(errorInfo.getCauseException(), 1000))
                        .build())
                .resourceMessage(MessageBuilder.buildResourceMessage(ResourceType.VIDEO, video.getTitle(), video.getVideoId(), video.getVideoUrl()))
                .requestMessage(MessageBuilder.buildRequestMessage(video.getVideoUrl(), "", "", ""))
                .build();

        NotificationService.get(getAppId()).onVideoError(uploadErrorMessage);
    }

    /**
     * The timer fires once on RxJava's computation scheduler, and observeOn moves finish() to the
     * main thread; errors are only logged.
     */
    private void finishDelay(long delayTime) {
        Observable.
                timer(delayTime, TimeUnit.MILLISECONDS).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(
                        aLong -> getVideoPlayer().finish(),
                        throwable -> Logger.printStackTrace(throwable)
                );
    }
}
