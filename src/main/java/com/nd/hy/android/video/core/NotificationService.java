/*
 * Fans out player events for one application id to the plugins that application has loaded. get
 * returns one shared instance per id. Most event methods look up the plugins anew, keep the
 * VideoPlugin entries, and hand each one a small delivery Runnable through post, which runs it on
 * the main thread. Finish, error, stop and reload events instead pass the plugin list through an
 * RxJava Observable, with a filter object and an action that call back into the package-private
 * receives and deliver helpers. The two query methods call plugins synchronously and OR their
 * answers.
 */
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

    /**
     * Keyed by appId. Entries are never removed, so each id keeps its instance for the life of the
     * process, and the map is touched only inside the synchronized get.
     */
    private static final Map<String, NotificationService> sServices = new HashMap<>();

    private final String mAppId;
    /**
     * Bound to the main looper, so posted deliveries always run on the main thread, whichever
     * thread called the event method.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private NotificationService(String appId) {
        mAppId = appId;
    }

    /**
     * Synchronized on the class, so two threads asking for a new id at once cannot create two
     * instances for it.
     */
    public static synchronized NotificationService get(String appId) {
        NotificationService service = sServices.get(appId);
        if (service == null) {
            service = new NotificationService(appId);
            sServices.put(appId, service);
        }
        return service;
    }

    private List<Plugin> getPlugins() {
        // Looked up on every event, so plugins added or removed between events are picked up.
        PluginApplication<?> application = PluginServices.getInstance().getPluginApplication(mAppId);
        if (application == null) {
            // With no application for this id, every event method does nothing and both query
            // methods return false.
            return Collections.emptyList();
        }
        // Copied into a new list, so delivery iterates over a snapshot rather than the plugin
        // manager's own list.
        return new ArrayList<>(application.getPluginManager().getPluginList());
    }

    /**
     * Keeps the manager's order and drops plugins that are not VideoPlugins. For example, [A, V1,
     * B, V2], where only V1 and V2 are VideoPlugins, gives [V1, V2].
     */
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
        // On the main thread the runnable runs inline, so the plugin receives the event before the
        // event method returns. From any other thread it is queued and runs later, in posting
        // order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    /**
     * One Runnable per plugin, so off the main thread each plugin's callback is a separate queued
     * message.
     */
    public void onVolumeChangeStart(int volume) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(VolumeChangeStartDelivery.create(plugin, volume));
        }
    }

    public void onVolumeChange(int volume) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(VolumeChangeDelivery.create(plugin, volume));
        }
    }

    public void onVolumeChangeEnd() {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(VolumeChangeEndDelivery.create(plugin));
        }
    }

    public void onAfterVideoPlay(Video video, long time) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(AfterVideoPlayDelivery.create(plugin, video, time));
        }
    }

    public void onVideoPrepare(VideoState videoState) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(VideoPrepareDelivery.create(plugin, videoState));
        }
    }

    public void onVideoPlayStart() {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(VideoPlayStartDelivery.create(plugin));
        }
    }

    public void onVideoLoading(float progress) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(VideoLoadingDelivery.create(plugin, progress));
        }
    }

    public void onVideoLoadingRate(float rate) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(VideoLoadingRateDelivery.create(plugin, rate));
        }
    }

    public void onVideoSeek(long position) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(VideoSeekDelivery.create(plugin, position));
        }
    }

    public void onVideoPause() {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(VideoPauseDelivery.create(plugin));
        }
    }

    @SuppressWarnings("unchecked")
    public void onVideoFinish(VideoState videoState) {
        // These Observable pipelines are subscribed without a scheduler, so plugins are called
        // synchronously on the caller's thread, in list order, unlike the posted events.
        Observable.from(getPlugins())
                .filter(VideoFinishPluginFilter.get())
                .subscribe(VideoFinishDelivery.create(videoState));
    }

    @SuppressWarnings("unchecked")
    public void onPlayError(VideoState videoState, ErrorInfo errorInfo) {
        Observable.from(getPlugins())
                .filter(PlayErrorPluginFilter.get())
                .subscribe(PlayErrorDelivery.create(videoState, errorInfo));
    }

    @SuppressWarnings("unchecked")
    public void onPlayErrorFinish(ErrorInfo errorInfo) {
        // With this error action, an exception from the filter or a plugin's callback ends the
        // stream and is logged by StackTracePrinter. Plugins after that one in the list are not
        // called.
        Observable.from(getPlugins())
                .filter(PlayErrorFinishPluginFilter.get())
                .subscribe(PlayErrorFinishDelivery.create(errorInfo),
                        StackTracePrinter.get());
    }

    @SuppressWarnings("unchecked")
    public void onVideoPlayerStop() {
        Observable.from(getPlugins())
                .filter(VideoPlayerStopPluginFilter.get())
                .subscribe(VideoPlayerStopDelivery.get());
    }

    @SuppressWarnings("unchecked")
    public void onReload(List<Video> videos) {
        // Every plugin receives the same videos list reference, so a plugin that changes it
        // changes what later plugins receive.
        Observable.from(getPlugins())
                .filter(ReloadPluginFilter.get())
                .subscribe(ReloadDelivery.create(videos));
    }

    public void onGestureStart(MotionEvent motionEvent) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(GestureStartDelivery.create(plugin, motionEvent));
        }
    }

    public void onGestureEnd(MotionEvent motionEvent) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(GestureEndDelivery.create(plugin, motionEvent));
        }
    }

    public void onGestureSeekStart(long position) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(GestureSeekStartDelivery.create(plugin, position));
        }
    }

    public void onGestureSeek(long startPosition, long seekPosition) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(GestureSeekDelivery.create(plugin, startPosition, seekPosition));
        }
    }

    public void onGestureSeekEnd(long position) {
        for (VideoPlugin plugin : getVideoPlugins()) {
            post(GestureSeekEndDelivery.create(plugin, position));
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

    static void deliverVolumeChangeStart(VideoPlugin plugin, int volume) {
        plugin.onVolumeChangeStart(volume);
    }

    static void deliverVolumeChange(VideoPlugin plugin, int volume) {
        plugin.onVolumeChange(volume);
    }

    static void deliverAfterVideoPlay(VideoPlugin plugin, Video video, long time) {
        plugin.onAfterVideoPlay(video, time);
    }

    static void deliverVideoPrepare(VideoPlugin plugin, VideoState videoState) {
        plugin.onVideoPrepare(videoState);
    }

    static void deliverVideoLoading(VideoPlugin plugin, float progress) {
        plugin.onVideoLoading(progress);
    }

    static void deliverVideoLoadingRate(VideoPlugin plugin, float rate) {
        plugin.onVideoLoadingRate(rate);
    }

    static void deliverVideoSeek(VideoPlugin plugin, long position) {
        plugin.onVideoSeek(position);
    }

    /**
     * Serves as a filter predicate. It is true for VideoPlugin instances and false for anything
     * else, including null, because instanceof is false for null.
     */
    static Boolean receivesVideoFinish(Plugin plugin) {
        return plugin instanceof VideoPlugin;
    }

    /**
     * The state comes first and the plugin last. This matches the Action1 delivery classes, which
     * hold captured data and receive the plugin as the stream element.
     */
    static void deliverVideoFinish(VideoState videoState, VideoPlugin plugin) {
        plugin.onVideoFinish(videoState);
    }

    static Boolean receivesPlayError(Plugin plugin) {
        return plugin instanceof VideoPlugin;
    }

    static void deliverPlayError(VideoState videoState, ErrorInfo errorInfo, VideoPlugin plugin) {
        plugin.onPlayError(videoState, errorInfo);
    }

    static Boolean receivesPlayErrorFinish(Plugin plugin) {
        return plugin instanceof VideoPlugin;
    }

    static void deliverPlayErrorFinish(ErrorInfo errorInfo, VideoPlugin plugin) {
        plugin.onPlayErrorFinish(errorInfo);
    }

    static Boolean receivesVideoPlayerStop(Plugin plugin) {
        return plugin instanceof VideoPlugin;
    }

    static Boolean receivesReload(Plugin plugin) {
        return plugin instanceof VideoPlugin;
    }

    static void deliverReload(List<Video> videos, VideoPlugin plugin) {
        plugin.onReload(videos);
    }

    static void deliverGestureStart(VideoPlugin plugin, MotionEvent motionEvent) {
        plugin.onGestureStart(motionEvent);
    }

    static void deliverGestureEnd(VideoPlugin plugin, MotionEvent motionEvent) {
        plugin.onGestureEnd(motionEvent);
    }

    static void deliverGestureSeekStart(VideoPlugin plugin, long position) {
        plugin.onGestureSeekStart(position);
    }

    static void deliverGestureSeek(VideoPlugin plugin, long startPosition, long seekPosition) {
        plugin.onGestureSeek(startPosition, seekPosition);
    }

    static void deliverGestureSeekEnd(VideoPlugin plugin, long position) {
        plugin.onGestureSeekEnd(position);
    }

    /** Asked before a video plays, on the caller's thread: true from any plugin holds the play back. */
    public boolean onBeforeVideoPlay(Video video, long position) {
        // Every plugin is asked even after one returns true, because the non-short-circuit |=
        // still evaluates each call. For example, answers false, true, false give true. With no
        // plugins, the result is false.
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
        // Uses getPlugins rather than getVideoPlugins, because try listeners are chosen by
        // OnVideoTryListener whether or not they are VideoPlugins.
        for (Plugin plugin : getPlugins()) {
            if (plugin instanceof OnVideoTryListener) {
                isTry |= ((OnVideoTryListener) plugin).onBeforeTryPlay(video, position);
            }
        }
        return isTry;
    }

    /**
     * Delivers the decision to every try listener through post, so unlike onBeforeTryPlay the
     * callback may run after this method returns.
     */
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
