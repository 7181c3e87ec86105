/*
 * Drives VideoPlayer end to end under Robolectric, with media registered in ShadowMediaPlayer for
 * each file path. The cases are normal playback from a saved position, a file that throws when
 * opened, an error scheduled partway through, and the control bar. newPlayer attaches a
 * FrameLayout with a fixed id to a fresh activity and builds the player into it with the plugins
 * named in the XML file; its delegate records finish and stops the player. provider hands the
 * player a single video synchronously, and errorPlugin finds the error plugin among those loaded.
 * Each test registers its media first, then starts the player, opens the content and idles the
 * looper, in that order.
 */
package com.nd.hy.android.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.video.core.listener.OnContentLoadingListener;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.engine.model.VideoState;
import com.nd.hy.android.video.plugins.VideoErrorStrategyPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.Collections;

/** The video player plays the address its content provider gives, with the configured plugins over it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /**
     * Id given both to the container view and to the builder, so the player places its views
     * inside that container.
     */
    private static final int CONTAINER_ID = 0x7f7f0001;

    private Activity mActivity;
    private FrameLayout mContainer;
    /**
     * Set by the delegate's finish callback; the tests read it to see whether the player ended
     * itself.
     */
    private boolean mFinished;

    private VideoPlayer newPlayer() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mContainer = new FrameLayout(mActivity);
        mContainer.setId(CONTAINER_ID);
        mActivity.setContentView(mContainer);
        return new VideoPlayer.Builder()
                .setContainerId(CONTAINER_ID)
                .setConfiguration(new VideoConfiguration.Builder().setPluginPath("video_doc_and_exercise.xml").build())
                .setAppDelegate(new VideoDelegate<Activity>(mActivity) {
                    @Override public void setFullScreen(boolean isFullScreen) { }
                    @Override public FragmentManager getFragmentManager() { return null; }
                    @Override public Context getContext() { return mDelegate; }
                    @Override public boolean isFullScreen() { return false; }
                    // Stops the player as it finishes, so no playback keeps running once the error
                    // case ends.
                    @Override public void finish(VideoPlayer videoPlayer) {
                        mFinished = true;
                        videoPlayer.stop();
                    }
                })
                .build();
    }

    private static ContentProvider provider(final Video video) {
        return new ContentProvider() {
            @Override
            public void load(OnContentLoadingListener listener) {
                // Reports the start and the completion within the same call, so the content is
                // available as soon as open returns.
                listener.onContentLoadingStart();
                listener.onContentLoadingComplete(Collections.singletonList(video));
            }
        };
    }

    private static Video video(String url, long lastPosition) {
        Video video = new Video();
        video.setVideoId("v1");
        video.setTitle("Lesson one");
        video.setVideoUrl(url);
        video.setType(Video.Type.Mp4);
        video.setLastPosition(lastPosition);
        return video;
    }

    private VideoErrorStrategyPlugin errorPlugin(VideoPlayer player) {
        // Returns the first error plugin found, or null if the configuration loaded none.
        for (Plugin plugin : player.getPluginManager().getPluginList()) {
            if (plugin instanceof VideoErrorStrategyPlugin) {
                return (VideoErrorStrategyPlugin) plugin;
            }
        }
        return null;
    }

    @Test
    public void opensTheProvidersVideoAndPlaysItFromItsLastPosition() {
        String url = "/sdcard/course/lesson1.mp4";
        // The file is 60000 ms long and is prepared with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(org.robolectric.RuntimeEnvironment.getApplication(),
                Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoPlayer player = newPlayer();
        player.start();
        Video video = video(url, 5000);
        player.open(provider(video));
        ShadowLooper.idleMainLooper();

        assertSame(video, player.getVideo());
        assertEquals(1, player.getVideoList().size());
        assertEquals(VideoState.Playing, player.getVideoState());
        // Playback resumes from the saved 5000 ms, so the reported time is at least that; the
        // video's length is filled in from the media's duration of 60000 ms.
        assertTrue(player.getTime() >= 5000);
        assertEquals(60000, video.getLength());
        VideoErrorStrategyPlugin plugin = errorPlugin(player);
        assertNotNull(plugin);
        // The error plugin is loaded but stays hidden while playback succeeds.
        assertFalse(plugin.isVisible());

        player.pause();
        ShadowLooper.idleMainLooper();
        assertEquals(VideoState.Pause, player.getVideoState());
        player.stop();
        // Stopping removes the player's views from the container.
        assertEquals(0, mContainer.getChildCount());
    }

    @Test
    public void anUnreadableAddressShowsTheErrorAndFinishesThePlayer() throws Exception {
        String url = "/sdcard/course/broken.mp4";
        // Opening this path throws, which the player treats as a playback error.
        ShadowMediaPlayer.addException(DataSource.toDataSource(org.robolectric.RuntimeEnvironment.getApplication(),
                Uri.parse(url)), new IOException("unreadable"));
        VideoPlayer player = newPlayer();
        player.start();
        player.open(provider(video(url, 0)));
        ShadowLooper.idleMainLooper();

        VideoErrorStrategyPlugin plugin = errorPlugin(player);
        assertTrue(plugin.isVisible());
        assertNotNull(mActivity.findViewById(com.nd.hy.android.video.R.id.error_desc));
        // The shown text is the player's play-error string.
        assertEquals(mActivity.getString(R.string.vd_play_error),
                ((TextView) mActivity.findViewById(com.nd.hy.android.video.R.id.error_desc)).getText().toString());

        // the player finishes 3 seconds after the notice
        Thread.sleep(3500);
        // The delay is waited out in real time, with 500 ms to spare, before the queued main work
        // runs.
        ShadowLooper.idleMainLooper();
        // After finishing, the delegate's flag is set and the player is no longer ready.
        assertTrue(mFinished);
        assertFalse(player.isReady());
    }

    @Test
    public void aNetworkErrorReplaysTheVideoFromWhereItStopped() {
        String url = "/sdcard/course/lesson2.mp4";
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
        // the connection is lost 10 s in (extra -1005)
        info.scheduleErrorAtOffset(10000, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, -1005);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(org.robolectric.RuntimeEnvironment.getApplication(),
                Uri.parse(url)), info);
        VideoPlayer player = newPlayer();
        player.start();
        Video video = video(url, 0);
        player.open(provider(video));
        ShadowLooper.idleMainLooper();
        assertEquals(VideoState.Playing, player.getVideoState());

        // 9.8 s played; the player's monitor (every 300 ms of real time) notes the position
        ShadowLooper.idleMainLooper(9800, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Gives the monitor up to 20 passes of 100 ms real time to record a last position of at
        // least 9800 ms; each pass runs the main work the monitor posted.
        for (int i = 0; i < 20 && video.getLastPosition() < 9800; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        assertTrue(video.getLastPosition() >= 9800);
        // Advancing 300 ms more takes the clock from 9800 to 10100 ms, past the error at 10000 ms.
        // The checks below expect the same video to be playing again from 9000 ms or later, with
        // no error shown and no finish.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);

        assertSame(video, player.getVideo());
        assertEquals(VideoState.Playing, player.getVideoState());
        assertTrue(player.getTime() >= 9000);
        assertFalse(errorPlugin(player).isVisible());
        assertFalse(mFinished);
        player.stop();
    }

    @Test
    public void theControlBarPausesResumesAndSeeks() {
        String url = "/sdcard/course/lesson3.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(org.robolectric.RuntimeEnvironment.getApplication(),
                Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoPlayer player = newPlayer();
        player.start();
        player.open(provider(video(url, 0)));
        ShadowLooper.idleMainLooper();
        assertEquals(VideoState.Playing, player.getVideoState());

        android.view.View play = mActivity.findViewById(R.id.iv_vd_play);
        // Each click toggles between pause and play; the state is checked after the looper runs.
        play.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(VideoState.Pause, player.getVideoState());
        play.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(VideoState.Playing, player.getVideoState());

        android.widget.SeekBar bar = (android.widget.SeekBar) mActivity.findViewById(R.id.sb_vd_progress);
        assertEquals(60000, bar.getMax());
        // Setting the bar alone does not seek. The control bar plugin seeks when tracking stops,
        // so the touch start and stop are called on it directly.
        bar.setProgress(30000);
        com.nd.hy.android.video.plugins.bar.CtrlBarPlugin ctrlBar = null;
        // Keeps the last control bar plugin in the list.
        for (Plugin plugin : player.getPluginManager().getPluginList()) {
            if (plugin instanceof com.nd.hy.android.video.plugins.bar.CtrlBarPlugin) {
                ctrlBar = (com.nd.hy.android.video.plugins.bar.CtrlBarPlugin) plugin;
            }
        }
        ctrlBar.onStartTrackingTouch(bar);
        ctrlBar.onStopTrackingTouch(bar);
        ShadowLooper.idleMainLooper();
        assertTrue(player.getTime() >= 30000);
        // 30000 of 60000 ms is shown as minutes and seconds: "00:30 / 01:00".
        assertEquals("00:30 / 01:00",
                ((TextView) mActivity.findViewById(R.id.tv_vd_time)).getText().toString());
        player.stop();
    }
}
