/*
 * Shows a finish overlay with Replay and Back when the player reports a failed try-play, and hides
 * it once playback resumes, the position changes or a toolbar action starts. Replay resumes at the
 * last position, or at 0 when that position is within one second of the end. Back finishes the
 * player.
 */
package com.nd.hy.android.platform.course.view.player.video.plugin;

import android.view.View;
import android.widget.Button;

import com.nd.hy.android.platform.course.R;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.core.listener.OnToolBarListener;
import com.nd.hy.android.video.core.listener.OnVideoTryListener;
import com.nd.hy.android.video.core.model.Video;

/**
 * 离线视频播放完成选项
 */
public class OfflineVideoFinishOptionPlugin extends VideoPlugin implements OnVideoTryListener, View.OnClickListener, OnToolBarListener
{
    public static final String HAS_NEXT_RESOURCE = "has_next_resource";
    private Button             mBtnReplay;
    private Button             mBtnBack;
    private boolean            mHasNextVideo;

    public OfflineVideoFinishOptionPlugin(PluginContext pluginContext, PluginEntry pluginEntry)
    {
        super(pluginContext, pluginEntry);
    }

    @Override
    public boolean onBeforeTryPlay(Video video, long positionMillis)
    {
        return false;
    }

    /**
     * The overlay appears only when the try-play reports failure.
     */
    @Override
    public void onTryPlay(Video video, long positionMillis, boolean success)
    {
        if (!success)
        {
            show();
        }
    }

    @Override
    public void onVideoPositionChanged()
    {
        // The base class handles the position change before the overlay is hidden.
        super.onVideoPositionChanged();
        if (isVisible())
        {
            hide();
        }
    }

    @Override
    public boolean onBeforeVideoPlay(Video video, long positionMillis)
    {
        // Hidden before delegating so playback does not resume under the overlay; the base result
        // is returned as is.
        if (isVisible())
        {
            hide();
        }
        return super.onBeforeVideoPlay(video, positionMillis);
    }

    @Override
    public void onVideoPlayStart()
    {
        // Starting playback dismisses the overlay if it is still up.
        super.onVideoPlayStart();
        if (isVisible())
        {
            hide();
        }
    }

    @Override
    public void onCreated()
    {
        // Both buttons must exist in the inflated layout; a missing id makes findViewById return
        // null and the next line throw.
        super.onCreated();
        mBtnReplay = (Button) findViewById(R.id.btn_replay);
        mBtnBack = (Button) findViewById(R.id.btn_back);
        mBtnReplay.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Only Back and Replay register this listener, so every other click is a replay.
        if (v == mBtnBack)
        {
            // Finishes the whole player rather than just hiding the overlay.
            getVideoPlayer().finish();
        }
        else
        {
            // replay from the beginning when the last position is within one second of the end
            if (Math.abs(getVideo().getLastPosition() - getVideo().getLength()) <= 1000L)
            {
                // Example: length 120000 ms and last position 119500 ms are 500 ms apart, so
                // playback restarts at 0.
                replay(0L);
            }
            else
            {
                // Otherwise it resumes where it stopped, e.g. 45000 ms of 120000 ms resumes at
                // 45000.
                replay(getVideo().getLastPosition());
            }
            // Hidden after replay is requested so the video is visible again.
            hide();
        }
    }

    @Override
    public void onToolBarStateChanged(boolean isVisible)
    {

    }

    @Override
    public void onToolBarActionStart()
    {
        // A toolbar action dismisses the overlay.
        if (isVisible())
        {
            hide();
        }
    }

    @Override
    public void onToolBarActionEnd()
    {
    }
}
