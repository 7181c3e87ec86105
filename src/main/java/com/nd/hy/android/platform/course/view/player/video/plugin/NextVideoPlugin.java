/*
 * Shows a replay/next overlay when the player reports a failed try-play, and hides it again as
 * soon as playback resumes, the position changes or a toolbar action begins. Replay seeks to the
 * last position, or to 0 when that position is within one second of the end. Next posts an event
 * carrying the PlatformResource kept in the player's arguments. Back leaves fullscreen if active,
 * otherwise finishes the player.
 */
package com.nd.hy.android.platform.course.view.player.video.plugin;

import android.view.View;
import android.widget.Button;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.platform.course.R;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.core.listener.OnToolBarListener;
import com.nd.hy.android.video.core.listener.OnVideoTryListener;
import com.nd.hy.android.video.core.model.Video;

public class NextVideoPlugin extends VideoPlugin implements OnVideoTryListener, View.OnClickListener, OnToolBarListener
{
    /**
     * Key read from the Video once in onCreated; the same string is declared in
     * OfflineVideoFinishOptionPlugin.
     */
    public static final String HAS_NEXT_RESOURCE = "has_next_resource";
    private Button             mBtnReplay;
    private Button             mBtnNext;
    /**
     * Set once in onCreated; its only effect is whether the Next button stays visible.
     */
    private boolean            mHasNextVideo;

    public NextVideoPlugin(PluginContext pluginContext, PluginEntry pluginEntry)
    {
        super(pluginContext, pluginEntry);
    }

    @Override
    public boolean onBeforeTryPlay(Video video, long positionMillis)
    {
        return false;
    }

    /**
     * The overlay appears only for an unsuccessful attempt; a successful try leaves its visibility
     * unchanged.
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
        // The base class handles the position change first; the overlay is hidden afterwards so a
        // seek never leaves it covering the video.
        super.onVideoPositionChanged();
        if (isVisible())
        {
            hide();
        }
    }

    @Override
    public boolean onBeforeVideoPlay(Video video, long positionMillis)
    {
        // Hidden before delegating so the overlay is gone before playback resumes; the base result
        // is returned unchanged.
        if (isVisible())
        {
            hide();
        }
        return super.onBeforeVideoPlay(video, positionMillis);
    }

    @Override
    public void onVideoPlayStart()
    {
        super.onVideoPlayStart();
        if (isVisible())
        {
            hide();
        }
    }

    /**
     * Runs after super.onCreated so the plugin's views exist; if the layout lacks either button
     * id, findViewById returns null and the listener call throws a NullPointerException.
     */
    @Override
    public void onCreated()
    {
        super.onCreated();
        mBtnReplay = (Button) findViewById(R.id.btn_replay);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnReplay.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);

        // The flag is read only here, so Next stays hidden for this plugin's lifetime even if the
        // video's flag changes later.
        mHasNextVideo = getVideo().getBoolean(HAS_NEXT_RESOURCE);
        if (!mHasNextVideo)
        {
            mBtnNext.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back first goes to the base class, then either only exits fullscreen or finishes the
        // player, so in fullscreen two presses are needed to leave.
        super.onBackPressed();
        if (isFullScreen())
        {
            setFullScreen(false);
        }
        else
        {
            getVideoPlayer().finish();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only the two buttons register this listener, so any click that is not Next is treated as
        // Replay.
        if (v == mBtnNext)
        {
            // Reads the resource under the PlatformResource simple class name, the same key
            // CoursePlayer.open stores it under.
            PlatformResource resource = (PlatformResource) getVideoPlayer().getArguments().getSerializable(PlatformResource.class.getSimpleName());
            // Unlike the replay branch, the overlay is not hidden here.
            EventBus.postEvent("eOnNextResource", resource);
        }
        else
        {
            // replay from the beginning when the last position is within one second of the end
            if (Math.abs(getVideo().getLastPosition() - getVideo().getLength()) <= 1000L)
            {
                // Example: length 60000 ms and last position 59400 ms differ by 600, which is at
                // most 1000, so playback restarts from 0.
                replay(0L);
            }
            else
            {
                // Example: last position 30000 ms of 60000 ms resumes at 30000.
                replay(getVideo().getLastPosition());
            }
            // Hidden after the replay request so the restarted video is not covered.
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
        // Any toolbar interaction dismisses the overlay.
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
