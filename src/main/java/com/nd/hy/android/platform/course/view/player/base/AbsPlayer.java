/*
 * Base for a player built from a container delegate and a CoursePlayer widget. Subclasses supply
 * opening, starting, stopping, full-screen switching and argument handling. The base keeps the
 * cover URL, scale type and mini-play flag as plain properties for them.
 */
package com.nd.hy.android.platform.course.view.player.base;

import android.os.Bundle;

import com.nd.hy.android.platform.course.view.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.view.player.widget.CoursePlayer;
import com.nd.hy.android.video.engine.model.ScaleType;
import com.nd.sdp.imapp.fix.Hack;

public abstract class AbsPlayer {

    protected ICoursePlayerContainer mDelegate;

    protected CoursePlayer mCoursePlayer;

    protected String mCoverUrl;

    protected ScaleType mScaleType;

    /**
     * Mini play is allowed until a caller turns it off.
     */
    protected boolean mCanMiniPlay = true;

    public AbsPlayer(ICoursePlayerContainer delegate, CoursePlayer player) {
        mDelegate = delegate;
        mCoursePlayer = player;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public abstract void open(ResourceProvider provider);

    /**
     * 开始
     */
    public abstract void start();

    /**
     * 停止
     */
    public abstract void stop();

    /**
     * 设置全屏
     *
     * @param fullScreen 全屏
     */
    public abstract void setFullScreen(boolean fullScreen);

    /**
     * 设置参数
     *
     * @param args {@link Bundle}
     */
    public abstract void setArguments(Bundle args);

    /**
     * Returns this so the setter can be chained.
     */
    public AbsPlayer setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
        return this;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public ScaleType getScaleType() {
        // A scale type that was never set reads as FitOriginal, so this getter never returns null.
        return null == mScaleType ? ScaleType.FitOriginal : mScaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
    }

    public boolean isCanMiniPlay() {
        return mCanMiniPlay;
    }

    public void setCanMiniPlay(boolean canMiniPlay) {
        mCanMiniPlay = canMiniPlay;
    }
}
