/*
 * Plays downloaded course video with the offline plugin configuration. initVideoPlayer finishes
 * any earlier player, then builds a VideoPlayer whose delegate routes fragment, context and
 * full-screen queries to the container, and starts it. stop finishes the current player, and the
 * stop listener clears the field so a finished player is not finished twice.
 */
package com.nd.hy.android.platform.course.view.player.video;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.platform.course.view.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.view.player.widget.CoursePlayer;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.video.VideoConfiguration;
import com.nd.hy.android.video.VideoDelegate;
import com.nd.hy.android.video.VideoPlayer;

public class OfflineVideoPlayer extends SimpleVideoPlayer {

    public OfflineVideoPlayer(ICoursePlayerContainer delegate, CoursePlayer coursePlayer) {
        super(delegate, coursePlayer);
        mVideoConfiguration = new VideoConfiguration.Builder()
                .setPluginPath("offline_video_doc_and_exercise.xml")
                .build();
    }

    /**
     * Finishes the player rather than pausing it. Does nothing when no player exists, for example
     * after onApplicationStop cleared it.
     */
    @Override
    public void stop() {
        if (mVideoPlayer != null) {
            mVideoPlayer.finish();
        }
    }

    @Override
    protected void initVideoPlayer() {
        // Ends any player from an earlier call before the field is overwritten.
        stop();
        mVideoPlayer = new VideoPlayer.Builder()
                .setAppDelegate(new VideoDelegate<ICoursePlayerContainer>(mDelegate) {
                    @Override
                    public void setFullScreen(boolean isFullScreen) {
                        // Any full-screen change, in either direction, pauses and stops playback
                        // and closes the container instead of resizing.
                        mVideoPlayer.pause();
                        mVideoPlayer.stop();
                        if (mDelegate != null) {
                            mDelegate.finish();
                        }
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
                        // Passes the finishing player to stopAndEncrypt first, then closes the
                        // container if one is attached.
                        stopAndEncrypt(videoPlayer);
                        if (mDelegate != null) {
                            mDelegate.finish();
                        }
                    }
                })
                .setContainerId(mCoursePlayer.getId())
                .setConfiguration(mVideoConfiguration)
                .build();

        mVideoPlayer.setOnVideoPlayerListener(new PluginApplication.OnApplicationListener<VideoPlayer>() {
            @Override
            public void onApplicationStart(VideoPlayer videoPlayer) {
            }

            @Override
            public void onApplicationStop(VideoPlayer videoPlayer) {
                // Clearing the field here keeps a later stop or initVideoPlayer from finishing a
                // player that has already stopped.
                mVideoPlayer = null;
            }
        });

        mVideoPlayer.setCoverUrl(getCoverUrl());
        mVideoPlayer.setScale(getScaleType());
        mVideoPlayer.start();
    }
}
