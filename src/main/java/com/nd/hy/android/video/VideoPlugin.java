/*
 * Base class for player plugins: every event method is empty and every onBefore method returns
 * false, so a subclass overrides only what it needs. The helper methods reach the player through
 * the plugin context's object, which is cast to VideoPlayer, so a plugin must be loaded by a
 * VideoPlayer.
 */
package com.nd.hy.android.video;

import android.view.MotionEvent;

import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.engine.model.ErrorInfo;
import com.nd.hy.android.video.engine.model.VideoState;

import java.util.List;

/**
 * The video SDK's plugin base (its subpackages core, engine, plugins, strategy and tools are in the first commit;
 * this class takes the player's model types, so it is built with them rather than in stubs/).
 * A plugin of the video player: NotificationService hands it the player's events; each defaults to nothing.
 */
public abstract class VideoPlugin extends Plugin {

    public VideoPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    public void onVolumeChangeStart(int volume) {
    }

    public void onVolumeChange(int volume) {
    }

    public void onVolumeChangeEnd() {
    }

    public void onAfterVideoPlay(Video video, long time) {
    }

    public void onVideoPrepare(VideoState videoState) {
    }

    /**
     * The player reports this on the engine's play-start substate, after the cover is hidden and
     * the video's length set.
     */
    public void onVideoPlayStart() {
    }

    public void onVideoLoading(float progress) {
    }

    public void onVideoLoadingRate(float rate) {
    }

    public void onVideoSeek(long position) {
    }

    public void onVideoPause() {
    }

    /**
     * A normal end; the player has already set the video's last position to its length.
     */
    public void onVideoFinish(VideoState videoState) {
    }

    /**
     * Engine errors arrive here with their ErrorInfo; a failed content load comes through
     * onPlayErrorFinish instead.
     */
    public void onPlayError(VideoState videoState, ErrorInfo errorInfo) {
    }

    public void onPlayErrorFinish(ErrorInfo errorInfo) {
    }

    /**
     * The player sends this first in stop, while the engine still exists.
     */
    public void onVideoPlayerStop() {
    }

    /**
     * VideoPlayer's ReloadPlugin overrides this to replace the list and play its first video.
     */
    public void onReload(List<Video> videos) {
    }

    public void onGestureStart(MotionEvent motionEvent) {
    }

    public void onGestureEnd(MotionEvent motionEvent) {
    }

    public void onGestureSeekStart(long position) {
    }

    public void onGestureSeek(long startPosition, long seekPosition) {
    }

    public void onGestureSeekEnd(long position) {
    }

    public void onVideoError(UploadErrorMessage message) {
    }

    /** The player that loaded this plugin. */
    public VideoPlayer getVideoPlayer() {
        // Throws ClassCastException if the context holds anything other than a VideoPlayer.
        return (VideoPlayer) getPluginContext().get();
    }

    /** The video playing, null before the first play. */
    public Video getVideo() {
        return getVideoPlayer().getVideo();
    }

    /** Plays the current video again from the position. */
    public void replay(long position) {
        // Goes through the player's play, so onBeforeVideoPlay can still hold it back.
        getVideoPlayer().replay(position);
    }

    /** Asks the try listeners to play the current video again from the position. */
    public void retryPlay(long position) {
        // Unlike replay, the try listeners decide: the player calls onBeforeTryPlay and then
        // onTryPlay on its NotificationService.
        getVideoPlayer().tryPlay(position);
    }

    public boolean isFullScreen() {
        return getVideoPlayer().isFullScreen();
    }

    public void setFullScreen(boolean fullScreen) {
        getVideoPlayer().setFullScreen(fullScreen);
    }

    /** True holds the play of the video back; by default nothing is held back. */
    public boolean onBeforeVideoPlay(Video video, long position) {
        return false;
    }

    /**
     * The player reports this right after saving the current position on each ordinary playing
     * update.
     */
    public void onVideoPositionChanged() {
    }

    /** The playing video's length, 0 before a video is loaded. */
    public long getLength() {
        Video video = getVideo();
        return video == null ? 0 : video.getLength();
    }

    /** The activity the player shows in, or null when its context is not one. */
    public android.app.Activity getActivity() {
        android.content.Context context = getVideoPlayer().getContext();
        return context instanceof android.app.Activity ? (android.app.Activity) context : null;
    }

    public void onPause() {
    }

    /** True holds the start back; by default nothing is held back. */
    public boolean onBeforeVideoPlayStart() {
        return false;
    }

    /** True holds the seek back; by default nothing is held back. */
    public boolean onBeforeVideoSeek(long seekTo) {
        return false;
    }

    /** True holds the pause back; by default nothing is held back. */
    public boolean onBeforeVideoPause() {
        return false;
    }
}
