/*
 * Runs the player's control bar. Player callbacks (start, pause, finish, seek and position change)
 * refresh the play icon from the player's state, and the bar and time label from the Video's
 * length and last position. A click on the play button pauses, resumes or replays depending on the
 * current state. Dragging the bar only updates the label until release, when it seeks.
 */
package com.nd.hy.android.video.plugins.bar;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.R;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.engine.model.VideoState;

import java.util.Locale;

/**
 * The player's control bar: play / pause (replay once finished), the position bar with the played and total
 * time, and the full-screen switch.
 */
public class CtrlBarPlugin extends VideoPlugin implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private ImageView mIvPlay;
    private ImageView mIvFullScreen;
    private SeekBar mSbProgress;
    private TextView mTvTime;
    /**
     * True from touch-down to release on the bar. While it is set, updateProgress leaves the bar
     * and label alone, so callbacks do not move the thumb under the finger.
     */
    private boolean mTracking;

    public CtrlBarPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mIvPlay = (ImageView) findViewById(R.id.iv_vd_play);
        mIvFullScreen = (ImageView) findViewById(R.id.iv_vd_full_screen);
        mSbProgress = (SeekBar) findViewById(R.id.sb_vd_progress);
        mTvTime = (TextView) findViewById(R.id.tv_vd_time);
        mIvPlay.setOnClickListener(this);
        mIvFullScreen.setOnClickListener(this);
        mSbProgress.setOnSeekBarChangeListener(this);
        // Sets the icon at once, so it matches the player's state before the first callback
        // arrives.
        updateState();
    }

    @Override
    public void onClick(View view) {
        if (view == mIvFullScreen) {
            setFullScreen(!isFullScreen());
            return;
        }
        // Any state other than Pause and Finish, including Preparing, counts as playing, so the
        // click pauses.
        VideoState videoState = getVideoPlayer().getVideoState();
        if (videoState == VideoState.Pause) {
            getVideoPlayer().resume();
        } else if (videoState == VideoState.Finish) {
            // A finished video restarts from position 0 rather than resuming at its end.
            replay(0);
        } else {
            getVideoPlayer().pause();
        }
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
        updateState();
        updateProgress();
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
        updateState();
    }

    @Override
    public void onVideoFinish(VideoState videoState) {
        super.onVideoFinish(videoState);
        updateState();
        updateProgress();
    }

    @Override
    public void onVideoSeek(long position) {
        super.onVideoSeek(position);
        updateProgress();
    }

    @Override
    public void onVideoPositionChanged() {
        super.onVideoPositionChanged();
        updateProgress();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the label. setProgress from updateProgress reports fromUser false
        // and is skipped, because updateProgress writes the label itself.
        if (fromUser) {
            showTime(progress, seekBar.getMax());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTracking = false;
        // Progress uses the same scale as the video length set as max in updateProgress, so it is
        // passed straight to seekTo.
        getVideoPlayer().seekTo(seekBar.getProgress());
    }

    private void updateState() {
        VideoState videoState = getVideoPlayer().getVideoState();
        // Preparing shows the pause icon too, matching the click handling, which pauses in that
        // state.
        mIvPlay.setImageResource(videoState == VideoState.Playing || videoState == VideoState.Preparing
                ? R.drawable.vd_ic_pause : R.drawable.vd_ic_play);
    }

    private void updateProgress() {
        Video video = getVideo();
        if (video == null || mTracking) {
            return;
        }
        int length = (int) video.getLength();
        // Clamped to the length so the bar never runs past its end. For example, length 60000 and
        // last position 61000 give 60000.
        int position = (int) Math.min(video.getLastPosition(), length);
        mSbProgress.setMax(Math.max(length, 0));
        mSbProgress.setProgress(Math.max(position, 0));
        showTime(position, length);
    }

    private void showTime(long position, long length) {
        mTvTime.setText(format(position) + " / " + format(length));
    }

    private static String format(long millis) {
        // Example: 125000 gives 125 seconds, shown as 02:05. Minutes do not roll over into hours,
        // so 3725000 shows as 62:05, and a negative time shows as 00:00.
        long seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
