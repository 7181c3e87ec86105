/*
 * Holds the player's lifecycle state as one of the int constants below, mirroring MediaPlayer's
 * state machine. It also keeps the last recorded current and total times and whether buffering has
 * begun. Each enable method reports whether the named MediaPlayer operation is allowed in the
 * current state. A new object starts in MP_UNKNOWN with startPlayed false.
 */
package com.nd.hy.android.video.engine.mp;

import com.nd.sdp.imapp.fix.Hack;

public class MPState {

    /**
     * Lies outside the lifecycle values; in this class only getCurrentStateDesc refers to it.
     */
    public static final int MP_UNUSED = -2;

    // MediaPlayer State
    public static final int MP_UNKNOWN              = -1;
    public static final int MP_IDLE                 =  0;
    public static final int MP_INITIALIZED          =  1;
    public static final int MP_PREPARING            =  2;
    public static final int MP_PREPARED             =  3;
    public static final int MP_STARTED              =  4;
    public static final int MP_PAUSED               =  5;
    public static final int MP_STOPPED              =  6;
    public static final int MP_PLAYBACK_COMPLETED   =  7;
    public static final int MP_END                  =  8;
    public static final int MP_ERROR                =  9;
    /**
     * MPEventHandler.onError reports nothing while the paused-state object holds this value, and
     * enableReset accepts it.
     */
    public static final int MP_NEED_RESET			= 10; //强制Reset

    /**
     * Info codes 11 to 13 are kept apart from the state values 0 to 10 so the two sets never
     * collide.
     */
    public class MPInfo {

        // MediaPlayer Info (It has only onInfo callback, there is no relation between state.)
        public static final int MP_STARTED_BUFFERING_START  = 11;
        public static final int MP_STARTED_BUFFERING_END    = 12;
        public static final int MP_STARTED_VIDEO_OUTPUT     = 13;

        public MPInfo() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * The setter accepts any int without checking it against the constants.
     */
    private int mCurrentState;
    /**
     * Written by callers; MPEventHandler.isEarlyFinish reads the gap between this and totalTime.
     */
    private int currentTime;
    private int totalTime;
    /**
     * Set by MPEventHandler.onBufferingUpdate; enableGetCurrentPosition needs it as well as a
     * started or paused state.
     */
    private boolean mStartPlayed;

    public MPState() {
        // MP_UNKNOWN means a fresh object allows reset but not setDataSource, which needs MP_IDLE.
        mCurrentState = MP_UNKNOWN;
        mStartPlayed = false;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void setCurrentState(int currentState) {
        this.mCurrentState = currentState;
    }

    /**
     * Reset is allowed from MP_UNKNOWN, error, stopped, playback completed and forced reset.
     */
    public boolean enableReset() {
        return (mCurrentState == MP_UNKNOWN
                || mCurrentState == MP_ERROR
                || mCurrentState == MP_STOPPED
                || mCurrentState == MP_PLAYBACK_COMPLETED
                || mCurrentState == MP_NEED_RESET);
    }

    public boolean enableSetDataSource() {
        return (mCurrentState == MP_IDLE);
    }

    public boolean enableGetCurrentPosition() {
        // Started with no buffering update yet returns false, unlike enableGetDuration, which
        // needs only the state.
        return ((mCurrentState == MP_STARTED
                || mCurrentState == MP_PAUSED)
                && mStartPlayed);
    }

    public boolean enableGetDuration() {
        return (mCurrentState == MP_STARTED
                || mCurrentState == MP_PAUSED);
    }

    public boolean enableGetVideoHeight() {
        return true;
    }

    public boolean enableGetVideoWidth() {
        return true;
    }

    public boolean enableSetAudioStreamType(int streamtype) {
        return true;
    }


    public boolean enablePause() {
        // Pause is accepted only from MP_STARTED, so pausing twice is refused.
        return (mCurrentState == MP_STARTED);
    }

    public boolean enableStart() {
        // Start is refused from MP_STARTED itself, as well as from the idle, initialized and error
        // states.
        return (mCurrentState == MP_PREPARED
                || mCurrentState == MP_PLAYBACK_COMPLETED
                || mCurrentState == MP_PAUSED);
    }

    public boolean enableStop() {
        return (mCurrentState == MP_STARTED
                || mCurrentState == MP_PAUSED
                || mCurrentState == MP_PREPARED
                || mCurrentState == MP_PLAYBACK_COMPLETED);
    }

    public boolean enableSeekTo() {
        return (mCurrentState == MP_PREPARED
                || mCurrentState == MP_STARTED
                || mCurrentState == MP_PAUSED
                || mCurrentState == MP_PLAYBACK_COMPLETED);
    }

    public boolean enablePrepare() {
        // Prepare needs a data source already set (MP_INITIALIZED) or a stopped player.
        return (mCurrentState == MP_INITIALIZED
                || mCurrentState == MP_STOPPED);
    }

    public boolean enableRelease() {
        return true;
    }

    public boolean isStartPlayed() {
        return mStartPlayed;
    }

    public void setStartPlayed(boolean mStartPlayed) {
        this.mStartPlayed = mStartPlayed;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int courrentTime) {
        this.currentTime = courrentTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    @Override
    public String toString() {
        return "当前状态 --> " + getCurrentStateDesc();
    }

    public String getCurrentStateDesc() {
        // Any value not listed, including one set freely through setCurrentState, yields the empty
        // default.
        String desc = "";
        switch (mCurrentState) {
            case MP_UNUSED:
                desc = "未使用";
                break;
            case MP_UNKNOWN:
                desc = "未知";
                break;
            case MP_IDLE:
                desc = "空闲";
                break;
            case MP_INITIALIZED:
                desc = "已始化";
                break;
            case MP_PREPARING:
                desc = "准备中";
                break;
            case MP_PREPARED:
                desc = "已准备";
                break;
            case MP_STARTED:
                desc = "已开始";
                break;
            case MP_PAUSED:
                desc = "已暂停";
                break;
            case MP_STOPPED:
                desc = "已停止";
                break;
            case MP_PLAYBACK_COMPLETED:
                desc = "已播放完成";
                break;
            case MP_END:
                desc = "结束";
                break;
            case MP_ERROR:
                desc = "出错";
                break;
            case MP_NEED_RESET:
                desc = "重置";
                break;
        }
        return desc;
    }
}
