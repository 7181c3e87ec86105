/*
 * Supplies course video playback by building a library VideoPlayer, feeding it a
 * VideoContentProvider for each opened resource, and stopping it and encoding its local files when
 * playback ends. start() must run before open, setFullScreen or setArguments, because each of
 * those calls goes to the mVideoPlayer field that initVideoPlayer fills. The delegate built in
 * initVideoPlayer forwards full-screen state, the fragment manager and the context to the host
 * container. The same stop-and-encode step runs on stop() and on the player's own finish. When the
 * player reports that it has stopped, the field is cleared.
 */
package com.nd.hy.android.platform.course.view.player.video;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.platform.course.view.player.FileCryptHelper;
import com.nd.hy.android.platform.course.view.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.view.player.base.AbsPlayer;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.view.player.widget.CoursePlayer;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.video.VideoConfiguration;
import com.nd.hy.android.video.VideoDelegate;
import com.nd.hy.android.video.VideoPlayer;
import com.nd.hy.android.video.core.model.Video;

import java.util.List;

public class SimpleVideoPlayer extends AbsPlayer {

    protected VideoPlayer mVideoPlayer;
    /**
     * Built once per instance and passed to every player that initVideoPlayer builds, so each
     * player this object starts gets the same plugin path.
     */
    protected VideoConfiguration mVideoConfiguration = new VideoConfiguration.Builder().setPluginPath("video_doc_and_exercise.xml").build();

    public SimpleVideoPlayer(ICoursePlayerContainer delegate, CoursePlayer coursePlayer) {
        super(delegate, coursePlayer);
    }

    @Override
    public void start() {
        initVideoPlayer();
    }

    @Override
    public void stop() {
        stopAndEncrypt(mVideoPlayer);
    }

    @Override
    public void open(ResourceProvider resourceProvider) {
        // Each call wraps the given resource provider in a new VideoContentProvider that uses the
        // current player's app id and context.
        mVideoPlayer.open(new VideoContentProvider(mVideoPlayer.getAppId(), mVideoPlayer.getContext(), resourceProvider));
    }
    @Override
    public void setFullScreen(boolean isFullScreen) {
        mVideoPlayer.setFullScreen(isFullScreen);
    }
    @Override
    public void setArguments(Bundle bundle) {
        mVideoPlayer.setArguments(bundle);
    }

    /**
     * Replaces mVideoPlayer with a newly built player, hosted in the view whose id is
     * mCoursePlayer's id.
     */
    protected void initVideoPlayer() {
        mVideoPlayer = new com.nd.hy.android.video.VideoPlayer.Builder()
                .setAppDelegate(new VideoDelegate<ICoursePlayerContainer>(mDelegate) {
                    @Override
                    public void setFullScreen(boolean isFullScreen) {
                        // The second argument is always true for full-screen requests that come
                        // from the player.
                        mDelegate.setFullScreen(isFullScreen, true);
                    }

                    @Override
                    public FragmentManager getFragmentManager() {
                        return mDelegate.getSupportFragmentManager();
                    }

                    @Override
                    public Context getContext() {
                        return mDelegate.getActivity();
                    }

                    @Override
                    public boolean isFullScreen() {
                        return mDelegate.isFullScreen();
                    }

                    @Override
                    public void finish(VideoPlayer videoPlayer) {
                        // Stops and encodes before the host container is told to finish. The null
                        // check guards only that finish call.
                        stopAndEncrypt(videoPlayer);
                        if (mDelegate != null) {
                            mDelegate.finish();
                        }
                    }
                })
                .setContainerId(mCoursePlayer.getId())
                .setConfiguration(mVideoConfiguration).build();

        mVideoPlayer.setOnVideoPlayerListener(new PluginApplication.OnApplicationListener<VideoPlayer>() {
            @Override
            public void onApplicationStart(VideoPlayer videoPlayer) {
            }

            @Override
            public void onApplicationStop(VideoPlayer videoPlayer) {
                // With the field cleared, a later stop() returns at once through the null check in
                // stopAndEncrypt. open, setFullScreen and setArguments need start() to be called
                // again.
                mVideoPlayer = null;
            }
        });

        mVideoPlayer.setCoverUrl(getCoverUrl());
        mVideoPlayer.setScale(getScaleType());
        // The cover and scale are set before start so they apply to the new player.
        mVideoPlayer.start();
    }

    /**
     * Does nothing for a null player, and after stopping it does nothing more if the player has no
     * video list.
     */
    protected void stopAndEncrypt(VideoPlayer videoPlayer) {

        if (videoPlayer == null) {
            return;
        }
        // The player is paused before it is stopped.
        videoPlayer.pause();
        videoPlayer.stop();

        List<Video> videoList = videoPlayer.getVideoList();
        if (videoList == null) {
            return;
        }
        for (Video video : videoList) {
            // Only videos flagged isLocalFile have their URL passed to FileCryptHelper.encode.
            // Remote videos are left untouched.
            if (video.getBoolean("isLocalFile")) {
                FileCryptHelper.encode(video.getVideoUrl());
            }
        }
    }
}
