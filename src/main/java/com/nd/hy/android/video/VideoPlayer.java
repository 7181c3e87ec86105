/*
 * Plays a list of video addresses inside a host-supplied container and drives the plugins laid
 * over it. A Builder sets the container id, host delegate and configuration. start builds the
 * views and the MPEngine, open asks a ContentProvider for the videos, reload keeps a copy and
 * plays the first, and stop tears everything down but keeps the list. Engine state changes come
 * back through onEngineStateChanged, which updates the saved position and state and forwards each
 * event to the NotificationService found by getAppId. Loader callbacks are moved to the main
 * thread, and open may run before start: the list is then played when start runs.
 */
package com.nd.hy.android.video;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.plugin.frame.IPluginApplication;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.core.NotificationService;
import com.nd.hy.android.video.core.listener.OnContentLoadingListener;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.engine.AbsVideoEngine;
import com.nd.hy.android.video.engine.model.ErrorInfo;
import com.nd.hy.android.video.engine.model.PlayErrorType;
import com.nd.hy.android.video.engine.model.ScaleType;
import com.nd.hy.android.video.engine.model.VideoState;
import com.nd.hy.android.video.engine.mp.MPEngine;
import com.nd.hy.android.video.engine.mp.MPEventHandler;
import com.nd.hy.android.video.engine.mp.SafeMediaPlayer;
import com.nd.hy.android.video.engine.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The video player shown in the host's container view: the engine (the platform's media player) draws on a
 * VideoView, the plugins of the configuration are laid over it (once the first video is known) and hear of
 * every play event through the NotificationService of this player's app id. Playing goes through the first address the content provider
 * gives; a reload (after an error) plays the first of the addresses left.
 */
public class VideoPlayer extends IPluginApplication {

    /**
     * The view id the container fragment replaces, or the view looked up in the activity when no
     * fragment manager is usable.
     */
    private final int mContainerId;
    /**
     * Must be set on the builder: context, fragment manager, full screen and finish all call
     * through it.
     */
    private final VideoDelegate mAppDelegate;
    private final VideoConfiguration mConfiguration;
    /**
     * Bound to the main looper so loader callbacks from other threads can be posted to it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Null until plugins first start (a loaded list or a load failure) and again after stop, so
     * each start gets a fresh plugin set.
     */
    private PluginApplication<VideoPlayer> mPluginApplication;
    private PluginApplication.OnApplicationListener<VideoPlayer> mOnVideoPlayerListener;
    private Bundle mArguments;
    private String mCoverUrl;
    private ScaleType mScale = ScaleType.FitBest;
    /**
     * True only between start and stop; reload, the load-failure handler, pause-free calls and
     * stop check it.
     */
    private boolean mReady;
    private ViewGroup mContainer;
    private FrameLayout mVideoLayout;
    private ImageView mCoverView;
    private MPEngine mEngine;
    /**
     * Set only when findContainer went through the fragment manager; stop removes it.
     */
    private Fragment mContainerFragment;
    /**
     * A copy of the last list given to reload; it outlives stop, so a later start plays it again.
     */
    private List<Video> mVideoList;
    private Video mVideo;
    /**
     * The last state the engine reported, null before any.
     */
    private VideoState mVideoState;

    private VideoPlayer(Builder builder) {
        mContainerId = builder.mContainerId;
        mAppDelegate = builder.mAppDelegate;
        // Without a configuration the default one has a null plugin path.
        mConfiguration = builder.mConfiguration != null ? builder.mConfiguration
                : new VideoConfiguration.Builder().build();
    }

    public void setOnVideoPlayerListener(PluginApplication.OnApplicationListener<VideoPlayer> listener) {
        mOnVideoPlayerListener = listener;
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public void setScale(ScaleType scale) {
        mScale = scale;
    }

    public ScaleType getScale() {
        return mScale;
    }

    public void setArguments(Bundle arguments) {
        mArguments = arguments;
    }

    public Bundle getArguments() {
        return mArguments;
    }

    public boolean isReady() {
        return mReady;
    }

    /** The video playing (or last played), null before the first play. */
    public Video getVideo() {
        return mVideo;
    }

    /** The addresses the content provider gave, less those an error handler dropped. */
    public List<Video> getVideoList() {
        return mVideoList;
    }

    public VideoState getVideoState() {
        return mVideoState;
    }

    /** Builds the video view and the engine in the container, then loads the plugins over them. */
    public void start() {
        // A second start before stop does nothing.
        if (mReady) {
            return;
        }
        Context context = getContext();
        mContainer = findContainer(context);
        mVideoLayout = new FrameLayout(context);
        // Opaque black shows behind the video wherever it does not fill the layout.
        mVideoLayout.setBackgroundColor(0xFF000000);
        VideoView videoView = new VideoView(context);
        // -1 is MATCH_PARENT: the video view fills the layout, centred.
        mVideoLayout.addView(videoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        mCoverView = new ImageView(context);
        mCoverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added after the video view so it is drawn over it; it stays until the engine reports
        // play start.
        mVideoLayout.addView(mCoverView, new FrameLayout.LayoutParams(-1, -1));
        if (mCoverUrl != null) {
            Glide.with(context).load(mCoverUrl).into(mCoverView);
        }
        // Index 0 puts the player under any views the container already has; with no container
        // found the layout is never attached, yet the engine is still created on it.
        if (mContainer != null) {
            mContainer.addView(mVideoLayout, 0, new ViewGroup.LayoutParams(-1, -1));
        }
        mEngine = new MPEngine(context);
        mEngine.create(videoView, mVideoLayout);
        mEngine.setOnStateChangedListener(new AbsVideoEngine.OnStateChangedListener() {
            @Override
            public void onStateChanged(VideoState videoState, int subState, Object value) {
                onEngineStateChanged(videoState, subState, value);
            }
        });
        // Set before the listener and reload run, since reload plays nothing while mReady is
        // false.
        mReady = true;
        if (mOnVideoPlayerListener != null) {
            mOnVideoPlayerListener.onApplicationStart(this);
        }
        // A list loaded before start (open called early, or kept from before a stop) plays now,
        // its first video from that video's saved position.
        if (mVideoList != null) {
            reload(mVideoList);
        }
    }

    /** Stops playing and takes the player and its plugins off the container; the video list stays. */
    public void stop() {
        if (!mReady) {
            return;
        }
        // Cleared first, so loader callbacks that arrive during or after stop find the player not
        // ready and do nothing.
        mReady = false;
        // Plugins hear of the stop while the engine and the plugins are still alive.
        NotificationService.get(getAppId()).onVideoPlayerStop();
        mEngine.destroy();
        if (mPluginApplication != null) {
            mPluginApplication.stop();
            mPluginApplication = null;
        }
        if (mContainer != null && mVideoLayout != null) {
            mContainer.removeView(mVideoLayout);
        }
        FragmentManager fragmentManager = getFragmentManager();
        // A destroyed manager cannot take a transaction; commitAllowingStateLoss lets the removal
        // go through after the host saved its state.
        if (mContainerFragment != null && fragmentManager != null && !fragmentManager.isDestroyed()) {
            fragmentManager.beginTransaction().remove(mContainerFragment).commitAllowingStateLoss();
        }
        // Cleared even when the removal was skipped, so a later stop does not try again.
        mContainerFragment = null;
        if (mOnVideoPlayerListener != null) {
            mOnVideoPlayerListener.onApplicationStop(this);
        }
    }

    public void pause() {
        // Does nothing before start or when the engine has no player.
        if (mEngine == null || mEngine.getMediaPlayer() == null) {
            return;
        }
        SafeMediaPlayer mediaPlayer = mEngine.getMediaPlayer();
        try {
            // Only a playing player is paused; the position is saved first, while getTime can
            // still read it from the player.
            if (mediaPlayer.isPlaying()) {
                savePosition();
                mediaPlayer.pause();
                // The engine's event handler is told of the pause as well.
                mEngine.getMpEventHandler().sendEvent(MPEventHandler.MP_PAUSE);
            }
        } catch (IllegalStateException e) {
            com.hy.nd.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    /** Goes on playing after a pause. */
    public void resume() {
        // Works only from the Pause state the engine last reported; after Finish, for example,
        // nothing happens and replay is needed instead.
        if (mEngine != null && mEngine.getMediaPlayer() != null && mVideoState == VideoState.Pause) {
            mEngine.replayVideo();
        }
    }

    /** Moves the playing video to the position (ms). */
    public void seekTo(long position) {
        // Needs a current video and a controller; otherwise the seek is dropped.
        if (mEngine == null || mEngine.getVideoController() == null || mVideo == null) {
            return;
        }
        mEngine.getVideoController().seekTo(position);
        // The position is also stored on the video, so a replay or reload from its last position
        // starts here.
        mVideo.setLastPosition(position);
        NotificationService.get(getAppId()).onVideoSeek(position);
    }

    /** Loads the provider's addresses and plays the first one from its last position. */
    public void open(ContentProvider contentProvider) {
        // The listener may be called on any thread; completion and failure are moved to the main
        // thread before they touch the player.
        contentProvider.load(new OnContentLoadingListener() {
            @Override
            public void onContentLoadingStart() {
            }

            @Override
            public void onContentLoadingComplete(final List<Video> videoList) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // When not started yet, reload only stores the list and start plays it
                        // later.
                        reload(videoList);
                    }
                });
            }

            @Override
            public void onContentLoadingFailed(final Exception e) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // A failure that arrives after stop is dropped.
                        if (!mReady) {
                            return;
                        }
                        // Plugins are started first so they exist to hear of the failure, reported
                        // as UNKNOWN with the exception's message.
                        startPlugins();
                        NotificationService.get(getAppId()).onPlayErrorFinish(ErrorInfo.builder()
                                .errorType(PlayErrorType.UNKNOWN)
                                .errorDesc(e.getMessage())
                                .exception(e)
                                .build());
                    }
                });
            }
        });
    }

    /** Plays the current video again from the position. */
    public void replay(long position) {
        if (mVideo != null) {
            // Goes through play, so a plugin can still hold the replay back.
            play(mVideo, position);
        }
    }

    /**
     * Asks the try listeners whether to play the current video again from the position, then tells them all
     * the answer (a listener that said yes does the replay).
     */
    public void tryPlay(long position) {
        if (mVideo != null) {
            NotificationService service = NotificationService.get(getAppId());
            // The before-try answer is gathered first, then passed with the video and position to
            // every try listener.
            service.onTryPlay(mVideo, position, service.onBeforeTryPlay(mVideo, position));
        }
    }

    public long getTime() {
        try {
            // Returns 0 before start or without a controller.
            return mEngine != null && mEngine.getVideoController() != null ? mEngine.getVideoController().getTime() : 0;
        } catch (IllegalStateException e) {
            // If the player cannot be asked, the last saved position is returned instead, e.g.
            // 42000 after a pause at 42 s.
            return mVideo != null ? mVideo.getLastPosition() : 0;
        }
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        mAppDelegate.setFullScreen(fullScreen);
    }

    @Override
    public boolean isFullScreen() {
        return mAppDelegate.isFullScreen();
    }

    @Override
    public void finish() {
        mAppDelegate.finish(this);
    }

    @Override
    public String getAppId() {
        // Unique per live instance through the identity hash; every NotificationService.get call
        // here passes this id, so all of this player's events go through the same service.
        return "VideoPlayer:" + System.identityHashCode(this);
    }

    @Override
    public Context getContext() {
        return mAppDelegate.getContext();
    }

    @Override
    public PluginManager getPluginManager() {
        // Before plugins start, each call returns a new, empty manager that this player does not
        // keep.
        return mPluginApplication != null ? mPluginApplication.getPluginManager() : new PluginManager();
    }

    @Override
    public FragmentManager getFragmentManager() {
        return mAppDelegate.getFragmentManager();
    }

    private void reload(List<Video> videoList) {
        // Copied so the caller's list can change without affecting the player; getVideoList
        // returns this copy.
        mVideoList = new ArrayList<>(videoList);
        // An empty list is stored but plays nothing and leaves the current video as it was.
        if (mReady && !mVideoList.isEmpty()) {
            // The current video is set before startPlugins because plugins read it when created;
            // e.g. after A fails an error handler may pass [B, C], and B plays from its own last
            // position.
            mVideo = mVideoList.get(0);
            startPlugins();
            play(mVideo, mVideo.getLastPosition());
        }
    }

    /** The plugins are loaded once the first video is known (they read it when created). */
    private void startPlugins() {
        // Only the first call after each start builds the plugin set; later reloads reuse it.
        if (mPluginApplication == null) {
            mPluginApplication = new PluginApplication<>(this, mConfiguration.getPluginPath());
            // The player's container is passed for both view parents the plugin application takes.
            mPluginApplication.start(mContainer, mContainer);
            // Adds ReloadPlugin so an onReload sent to the plugins reaches reload.
            mPluginApplication.getPluginManager().add(new ReloadPlugin(mPluginApplication.getPluginContext()));
        }
    }

    private void play(Video video, long position) {
        NotificationService service = NotificationService.get(getAppId());
        // A plugin that answers true holds the play back (e.g. to ask a question first).
        if (service.onBeforeVideoPlay(video, position)) {
            return;
        }
        // The current video changes only when no plugin held the play back.
        mVideo = video;
        // Only reached once started, so the engine exists.
        mEngine.playVideo(video.getVideoUrl(), position);
        // Plugins hear of the play after the engine was asked to play.
        service.onAfterVideoPlay(video, position);
    }

    private void savePosition() {
        if (mVideo != null) {
            // Uses getTime, which falls back to the stored position when the player cannot be
            // read.
            mVideo.setLastPosition(getTime());
        }
    }

    private void onEngineStateChanged(VideoState videoState, int subState, Object value) {
        // Stored before plugins are told, so getVideoState and resume see the new state inside
        // their callbacks.
        mVideoState = videoState;
        NotificationService service = NotificationService.get(getAppId());
        switch (videoState) {
            case Preparing:
                service.onVideoPrepare(videoState);
                break;
            case Playing:
                // Substate 16 hides the cover, copies the controller's length to the video and
                // reports play start.
                if (subState == 16) {
                    mCoverView.setVisibility(View.GONE);
                    if (mVideo != null && mEngine.getVideoController() != null) {
                        mVideo.setLength(mEngine.getVideoController().getLength());
                    }
                    service.onVideoPlayStart();
                } else if (subState == 17) {
                    service.onVideoLoading(value instanceof Float ? (Float) value : 0f);
                } else {
                    // Any other playing substate saves the position, which getTime and later
                    // reloads fall back on.
                    savePosition();
                    service.onVideoPositionChanged();
                }
                break;
            case Pause:
                service.onVideoPause();
                break;
            case Finish:
                // A Finish carrying an ErrorInfo is reported as an error, not an end.
                if (value instanceof ErrorInfo) {
                    // The engine has let go of its player by now: the position saved while playing stays.
                    service.onPlayError(videoState, (ErrorInfo) value);
                } else {
                    if (mVideo != null) {
                        // A normal end sets the last position to the length, e.g. 60000 for a 60 s
                        // video.
                        mVideo.setLastPosition(mVideo.getLength());
                    }
                    service.onVideoFinish(videoState);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The view the player is shown in: with a fragment manager (the host may be a dialog, outside the
     * activity's views) a fragment is put in the container and its view holds the player; else the
     * activity's view of the container id.
     */
    private ViewGroup findContainer(Context context) {
        FragmentManager fragmentManager = getFragmentManager();
        // A missing or destroyed manager is skipped and the activity is searched instead.
        if (fragmentManager != null && !fragmentManager.isDestroyed()) {
            mContainerFragment = new ContainerFragment();
            // replace swaps out any fragment in the container; commitNow makes the fragment's view
            // exist before the next line reads it.
            fragmentManager.beginTransaction().replace(mContainerId, mContainerFragment).commitNowAllowingStateLoss();
            // If the fragment's view is not a ViewGroup, the activity lookup below is used.
            if (mContainerFragment.getView() instanceof ViewGroup) {
                return (ViewGroup) mContainerFragment.getView();
            }
        }
        if (context instanceof Activity) {
            View container = ((Activity) context).findViewById(mContainerId);
            // A missing or non-group view gives null, and the player's views are then not
            // attached.
            return container instanceof ViewGroup ? (ViewGroup) container : null;
        }
        // A non-activity context with no usable fragment manager gives no container.
        return null;
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the work runs at once; from any other thread it is posted and runs
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    /** The player's own plugin: a reload asked for by an error handler plays the addresses left. */
    private class ReloadPlugin extends VideoPlugin {

        ReloadPlugin(PluginContext pluginContext) {
            // Registered under the id video_player_reload with this class's name.
            super(pluginContext, new PluginEntry("video_player_reload", ReloadPlugin.class.getName(), null, false, false));
        }

        @Override
        public void onReload(List<Video> videos) {
            // Replaces the list and plays its first video, as reload does for a loaded list.
            reload(videos);
        }
    }

    /** Holds the player's views in its container. */
    public static class ContainerFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Public and static so the framework can rebuild it; its only view is an empty
            // FrameLayout that holds the player.
            return new FrameLayout(inflater.getContext());
        }
    }

    /**
     * Unset fields stay 0 or null; the delegate must be set, while the configuration may be left
     * out.
     */
    public static class Builder {

        private int mContainerId;
        private VideoDelegate mAppDelegate;
        private VideoConfiguration mConfiguration;

        public Builder setContainerId(int containerId) {
            mContainerId = containerId;
            return this;
        }

        public Builder setAppDelegate(VideoDelegate appDelegate) {
            mAppDelegate = appDelegate;
            return this;
        }

        public Builder setConfiguration(VideoConfiguration configuration) {
            mConfiguration = configuration;
            return this;
        }

        public VideoPlayer build() {
            return new VideoPlayer(this);
        }
    }
}
