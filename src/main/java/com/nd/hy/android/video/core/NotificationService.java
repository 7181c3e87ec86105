package com.nd.hy.android.video.core;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.core.listener.OnVideoTryListener;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.engine.model.ErrorInfo;
import com.nd.hy.android.video.engine.model.VideoState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 播放器事件分发: 把一个播放器应用(appId)的事件交给它加载的每个 {@link VideoPlugin}, 在主线程回调
 */
public class NotificationService {

    private static final Map<String, NotificationService> sServices = new HashMap<>();

    private final String mAppId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private NotificationService(String appId) {
        mAppId = appId;
    }

    public static synchronized NotificationService get(String appId) {
        NotificationService service = sServices.get(appId);
        if (service == null) {
            service = new NotificationService(appId);
            sServices.put(appId, service);
        }
        return service;
    }

    private List<Plugin> getPlugins() {
        PluginApplication<?> application = PluginServices.getInstance().getPluginApplication(mAppId);
        if (application == null) {
            return Collections.emptyList();
        }
        return new ArrayList<>(application.getPluginManager().getPluginList());
    }

    private List<VideoPlugin> getVideoPlugins() {
        List<VideoPlugin> plugins = new ArrayList<>();
        for (Plugin plugin : getPlugins()) {
            if (plugin instanceof VideoPlugin) {
                plugins.add((VideoPlugin) plugin);
            }
        }
        return plugins;
    }

    private void post(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    public void onVolumeChangeStart(int volume) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(NotificationService$$Lambda$1.lambdaFactory$(plugin, volume));
        }
    }

    public void onVolumeChange(int volume) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(NotificationService$$Lambda$2.lambdaFactory$(plugin, volume));
        }
    }

    public void onVolumeChangeEnd() {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(NotificationService$$Lambda$3.lambdaFactory$(plugin));
        }
    }

    public void onAfterVideoPlay(Video video, long time) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(NotificationService$$Lambda$10.lambdaFactory$(plugin, video, time));
        }
    }

    public void onVideoPrepare(VideoState videoState) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(NotificationService$$Lambda$11.lambdaFactory$(plugin, videoState));
        }
    }

    public void onVideoPlayStart() {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(NotificationService$$Lambda$12.lambdaFactory$(plugin));
        }
    }

    public void onVideoLoading(float progress) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(NotificationService$$Lambda$13.lambdaFactory$(plugin, progress));
        }
    }

    public void onVideoLoadingRate(float rate) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(NotificationService$$Lambda$14.lambdaFactory$(plugin, rate));
        }
    }

    public void onVideoSeek(long position) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(NotificationService$$Lambda$15.lambdaFactory$(plugin, position));
        }
    }

    public void onVideoPause() {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(NotificationService$$Lambda$16.lambdaFactory$(plugin));
        }
    }

    @SuppressWarnings("unchecked")
    public void onVideoFinish(VideoState videoState) {
        Observable.from(getPlugins())
                .filter(NotificationService$$Lambda$17.lambdaFactory$())
                .subscribe(NotificationService$$Lambda$18.lambdaFactory$(videoState));
    }

    @SuppressWarnings("unchecked")
    public void onPlayError(VideoState videoState, ErrorInfo errorInfo) {
        Observable.from(getPlugins())
                .filter(NotificationService$$Lambda$19.lambdaFactory$())
                .subscribe(NotificationService$$Lambda$20.lambdaFactory$(videoState, errorInfo));
    }

    @SuppressWarnings("unchecked")
    public void onPlayErrorFinish(ErrorInfo errorInfo) {
        Observable.from(getPlugins())
                .filter(NotificationService$$Lambda$21.lambdaFactory$())
                .subscribe(NotificationService$$Lambda$22.lambdaFactory$(errorInfo),
                        NotificationService$$Lambda$23.lambdaFactory$());
    }

    @SuppressWarnings("unchecked")
    public void onVideoPlayerStop() {
        Observable.from(getPlugins())
                .filter(NotificationService$$Lambda$24.lambdaFactory$())
                .subscribe(NotificationService$$Lambda$25.lambdaFactory$());
    }

    @SuppressWarnings("unchecked")
    public void onReload(List<Video> videos) {
        Observable.from(getPlugins())
                .filter(NotificationService$$Lambda$26.lambdaFactory$())
                .subscribe(NotificationService$$Lambda$27.lambdaFactory$(videos));
    }

    public void onGestureStart(MotionEvent motionEvent) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(NotificationService$$Lambda$28.lambdaFactory$(plugin, motionEvent));
        }
    }

    public void onGestureEnd(MotionEvent motionEvent) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(NotificationService$$Lambda$29.lambdaFactory$(plugin, motionEvent));
        }
    }

    public void onGestureSeekStart(long position) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(NotificationService$$Lambda$30.lambdaFactory$(plugin, position));
        }
    }

    public void onGestureSeek(long startPosition, long seekPosition) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(NotificationService$$Lambda$31.lambdaFactory$(plugin, startPosition, seekPosition));
        }
    }

    public void onGestureSeekEnd(long position) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(NotificationService$$Lambda$32.lambdaFactory$(plugin, position));
        }
    }

    /** A video address failed its check or playback; plugins report it. */
    public void onVideoError(final UploadErrorMessage message) {
        for (final VideoPlugin plugin : getVideoPlugins()) {
            post(new Runnable() {
                @Override
                public void run() {
                    plugin.onVideoError(message);
                }
            });
        }
    }

    static void _lambda$onVolumeChangeStart$0(VideoPlugin plugin, int volume) {
        plugin.onVolumeChangeStart(volume);
    }

    static void _lambda$onVolumeChange$1(VideoPlugin plugin, int volume) {
        plugin.onVolumeChange(volume);
    }

    static void _lambda$onAfterVideoPlay$6(VideoPlugin plugin, Video video, long time) {
        plugin.onAfterVideoPlay(video, time);
    }

    static void _lambda$onVideoPrepare$7(VideoPlugin plugin, VideoState videoState) {
        plugin.onVideoPrepare(videoState);
    }

    static void _lambda$onVideoLoading$8(VideoPlugin plugin, float progress) {
        plugin.onVideoLoading(progress);
    }

    static void _lambda$onVideoLoadingRate$9(VideoPlugin plugin, float rate) {
        plugin.onVideoLoadingRate(rate);
    }

    static void _lambda$onVideoSeek$10(VideoPlugin plugin, long position) {
        plugin.onVideoSeek(position);
    }

    static Boolean _lambda$onVideoFinish$11(Plugin plugin) {
        return plugin instanceof VideoPlugin;
    }

    static void _lambda$onVideoFinish$12(VideoState videoState, VideoPlugin plugin) {
        plugin.onVideoFinish(videoState);
    }

    static Boolean _lambda$onPlayError$13(Plugin plugin) {
        return plugin instanceof VideoPlugin;
    }

    static void _lambda$onPlayError$14(VideoState videoState, ErrorInfo errorInfo, VideoPlugin plugin) {
        plugin.onPlayError(videoState, errorInfo);
    }

    static Boolean _lambda$onPlayErrorFinish$15(Plugin plugin) {
        return plugin instanceof VideoPlugin;
    }

    static void _lambda$onPlayErrorFinish$16(ErrorInfo errorInfo, VideoPlugin plugin) {
        plugin.onPlayErrorFinish(errorInfo);
    }

    static Boolean _lambda$onVideoPlayerStop$17(Plugin plugin) {
        return plugin instanceof VideoPlugin;
    }

    static Boolean _lambda$onReload$18(Plugin plugin) {
        return plugin instanceof VideoPlugin;
    }

    static void _lambda$onReload$19(List<Video> videos, VideoPlugin plugin) {
        plugin.onReload(videos);
    }

    static void _lambda$onGestureStart$20(VideoPlugin plugin, MotionEvent motionEvent) {
        plugin.onGestureStart(motionEvent);
    }

    static void _lambda$onGestureEnd$21(VideoPlugin plugin, MotionEvent motionEvent) {
        plugin.onGestureEnd(motionEvent);
    }

    static void _lambda$onGestureSeekStart$22(VideoPlugin plugin, long position) {
        plugin.onGestureSeekStart(position);
    }

    static void _lambda$onGestureSeek$23(VideoPlugin plugin, long startPosition, long seekPosition) {
        plugin.onGestureSeek(startPosition, seekPosition);
    }

    static void _lambda$onGestureSeekEnd$24(VideoPlugin plugin, long position) {
        plugin.onGestureSeekEnd(position);
    }

    /** Asked before a video plays, on the caller's thread: true from any plugin holds the play back. */
    public boolean onBeforeVideoPlay(Video video, long position) {
        boolean holdBack = false;
        for (VideoPlugin plugin : getVideoPlugins()) {
            holdBack |= plugin.onBeforeVideoPlay(video, position);
        }
        return holdBack;
    }

    public void onVideoPositionChanged() {
        for (final VideoPlugin plugin : getVideoPlugins()) {
            post(new Runnable() {
                @Override
                public void run() {
                    plugin.onVideoPositionChanged();
                }
            });
        }
    }

    /** Asks every try listener, on the caller's thread, whether to play again; true when any says yes. */
    public boolean onBeforeTryPlay(Video video, long position) {
        boolean isTry = false;
        for (Plugin plugin : getPlugins()) {
            if (plugin instanceof OnVideoTryListener) {
                isTry |= ((OnVideoTryListener) plugin).onBeforeTryPlay(video, position);
            }
        }
        return isTry;
    }

    public void onTryPlay(final Video video, final long position, final boolean isTry) {
        for (final Plugin plugin : getPlugins()) {
            if (plugin instanceof OnVideoTryListener) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        ((OnVideoTryListener) plugin).onTryPlay(video, position, isTry);
                    }
                });
            }
        }
    }
}
