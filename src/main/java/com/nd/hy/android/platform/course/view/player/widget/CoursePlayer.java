/*
 * Hosts a course player view whose concrete AbsPlayer is built from settings collected by the
 * setters. The required order is: set the delegate and options, call ready() to stop any previous
 * player and create a new one through CoursePlayerProvider, then start() to apply cover and scale
 * type and start it, then open() to pass an arguments bundle and the resource provider. stop()
 * releases the current player and clears the reference, so start, setFullScreen and getPlayer
 * depend on a prior successful ready().
 */
package com.nd.hy.android.platform.course.view.player.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.hy.android.platform.course.view.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.view.player.base.AbsPlayer;
import com.nd.hy.android.platform.course.view.player.provider.CoursePlayerProvider;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.video.engine.model.ScaleType;

public class CoursePlayer extends FrameLayout
{
    /**
     * Required by ready(); while null, no player is created and an error is logged.
     */
    private ICoursePlayerContainer mPlayerDelegate;
    private ResourceType           mResourceType;
    /**
     * Null until ready() succeeds and again after stop(); start() and setFullScreen dereference it
     * without a null check.
     */
    private AbsPlayer              mPlayer;
    private String                 mCover;
    /**
     * Read both by ready(), which chooses the player, and by open(), which adds the download task
     * id.
     */
    private boolean                mOffline;
    private boolean                mCanMiniPlay;
    private boolean                mReaderFitWidth;
    private ScaleType              mScaleType;

    /**
     * Returns this so configuration calls can be chained.
     */
    public CoursePlayer setDelegate(ICoursePlayerContainer playerDelegate)
    {
        mPlayerDelegate = playerDelegate;
        return this;
    }

    public CoursePlayer setResourceType(ResourceType resourceType)
    {
        mResourceType = resourceType;
        return this;
    }

    public CoursePlayer(Context context)
    {
        super(context);
    }

    public CoursePlayer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CoursePlayer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public AbsPlayer getPlayer()
    {
        return mPlayer;
    }

    /**
     * 设置视频封面
     */
    public void setCover(String cover)
    {
        this.mCover = cover;
    }

    /**
     * 设置是否为离线视频
     */
    public void setOffline(boolean offline)
    {
        this.mOffline = offline;
    }

    /**
     * 设置视频是否可以小窗口播放
     */
    public void setCanMiniPlay(boolean canMiniPlay)
    {
        this.mCanMiniPlay = canMiniPlay;
    }

    public void setReaderFitWidth(boolean readerFitWidth)
    {
        mReaderFitWidth = readerFitWidth;
    }

    /**
     * 设置视频缩放方式
     */
    public void setScaleType(ScaleType scaleType)
    {
        mScaleType = scaleType;
    }

    /**
     * 设置是否为全屏视频
     */
    public void setFullScreen(boolean isFullScreen)
    {
        // Forwards to the current player; calling it before ready() or after stop() throws a
        // NullPointerException.
        mPlayer.setFullScreen(isFullScreen);
    }

    /**
     * 准备加载资源
     */
    public void ready()
    {
        // Without a delegate nothing is stopped, so any previously created player stays in place.
        if (mPlayerDelegate == null)
        {
            Log.e(CoursePlayer.class.getSimpleName(), "please set activity before open resource");
        }
        else
        {
            // The old player is stopped before its reference is replaced, so two players never run
            // at once.
            stop();
            // Offline, mini-play and fit-width settings are captured at this moment; changing them
            // later takes effect only on the next ready().
            mPlayer = CoursePlayerProvider.newPlayer(mPlayerDelegate, this, mResourceType, mOffline, mCanMiniPlay, mReaderFitWidth);
        }
    }

    /**
     * 启动播放器
     */
    public void start()
    {
        // Cover and scale type are applied on each start, unlike the options captured in ready().
        mPlayer.setCoverUrl(mCover);
        mPlayer.setScaleType(mScaleType);
        mPlayer.start();
    }

    /**
     * 停止播放器
     */
    public void stop()
    {
        // A second call finds mPlayer null and only keeps it null.
        if (null != mPlayer)
        {
            mPlayer.stop();
        }
        mPlayer = null;
    }

    /**
     * Checks only that ready() produced a player; it does not check that start() was called.
     */
    public void open(ResourceProvider resourceProvider)
    {
        if (mPlayer == null)
        {
            Log.e(CoursePlayer.class.getSimpleName(), "please start player before open resource");
        }
        else
        {
            Bundle bundle = new Bundle();
            // Keys are simple class names; NextVideoPlugin reads the PlatformResource back with
            // the same key.
            bundle.putSerializable(PlatformResource.class.getSimpleName(), resourceProvider.getPlatformResource());
            bundle.putSerializable(PlatformCourseInfo.class.getSimpleName(), resourceProvider.getPlatformCourseInfo());
            if (mOffline)
            {
                // In offline mode the provider must supply a download task, since its task id is
                // read without a null check.
                bundle.putLong("repoExtraDataDownloadTaskId", resourceProvider.getDownloadTask().getTaskId());
            }
            // Arguments are set before open so the player can read them while opening the
            // resource.
            mPlayer.setArguments(bundle);
            mPlayer.open(resourceProvider);
        }
    }

}
