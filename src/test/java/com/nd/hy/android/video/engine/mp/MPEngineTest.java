/*
 * Plays a registered 60000 ms local file through MPEngine directly, recording each state it
 * reports. It then checks the engine type, the states passed through, the media player's own
 * state, and the length and position read from the controller.
 */
package com.nd.hy.android.video.engine.mp;

import android.app.Application;
import android.net.Uri;
import android.widget.FrameLayout;

import com.nd.hy.android.video.engine.AbsVideoEngine;
import com.nd.hy.android.video.engine.model.EngineType;
import com.nd.hy.android.video.engine.model.VideoState;
import com.nd.hy.android.video.engine.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MPEngineTest {

    @Test
    public void playVideoPreparesSeeksAndReportsPlaying() {
        // a downloaded file: the engine marks local playback as started, so its position is readable
        String url = "/sdcard/course/sample.mp4";
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));

        MPEngine engine = new MPEngine(app);
        final List<VideoState> states = new ArrayList<>();
        // Records only the main state and drops the sub-state and the value.
        engine.setOnStateChangedListener(new AbsVideoEngine.OnStateChangedListener() {
            @Override
            public void onStateChanged(VideoState videoState, int subState, Object value) {
                states.add(videoState);
            }
        });
        // The engine is created on a VideoView and a frame before playVideo is called.
        engine.create(new VideoView(app), new FrameLayout(app));
        // Starts at 5000 ms; after the looper runs, the controller is expected to report exactly
        // 5000 ms, with no playback time elapsed.
        engine.playVideo(url, 5000);
        ShadowLooper.idleMainLooper();

        assertEquals(EngineType.ORIGINAL, engine.getEngineType());
        assertTrue(states.contains(VideoState.Preparing));
        assertTrue(states.contains(VideoState.Playing));
        assertEquals(16, VideoState.Playing.getVideoState());
        assertEquals(MPState.MP_STARTED, engine.getMediaPlayer().getMPState().getCurrentState());
        assertEquals(60000, engine.getVideoController().getLength());
        assertEquals(5000, engine.getVideoController().getTime());
        // Releases the engine after the checks.
        engine.destroy();
    }
}
