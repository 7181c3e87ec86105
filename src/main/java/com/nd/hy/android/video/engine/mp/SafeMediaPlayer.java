/*
 * Wraps the platform MediaPlayer so that each lifecycle call is first checked against an MPState
 * object and then recorded in it. Every guarded call asks MPState whether it is allowed and throws
 * IllegalStateException with a readable message before the native player is touched. If the call
 * is allowed, the super call runs and a numeric state code is stored afterwards. Listener setters
 * wrap the caller's listener so that asynchronous events (prepared, completion, error, info) also
 * update the shared MPState before the caller sees them. Position and duration queries return 0
 * instead of failing when MPState disallows them.
 */
package com.nd.hy.android.video.engine.mp;

import android.content.Context;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.net.Uri;

import com.nd.sdp.imapp.fix.Hack;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * Function: 安全的媒体播放器
 */
public class SafeMediaPlayer extends MediaPlayer {

    /**
     * Holds the state machine shared by all overrides; it is created on first use through
     * getMPState(), so code should read it through that getter rather than directly.
     */
    private MPState mMPState;

    public SafeMediaPlayer() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Moves the player to state 0 whatever it was before. The new state is written only after
     * super.reset() returns, so if the platform call throws, the recorded state stays unchanged.
     */
    @Override
    public void reset() {
        if (!getMPState().enableReset()) {
            throw new IllegalStateException(getIllegalStateDesc("reset"));
        }
        super.reset();
        getMPState().setCurrentState(0);
    }

    /**
     * All six setDataSource overloads follow the same pattern and record state 1. If the super
     * call throws, for example an IOException for an unreadable path, the state is not advanced
     * and the data source can be set again.
     */
    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }
        super.setDataSource(context, uri);
        getMPState().setCurrentState(1);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }
        super.setDataSource(context, uri, headers);
        getMPState().setCurrentState(1);
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }
        super.setDataSource(path);
        getMPState().setCurrentState(1);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }
        super.setDataSource(fd);
        getMPState().setCurrentState(1);
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException, IllegalArgumentException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }
        super.setDataSource(fd, offset, length);
        getMPState().setCurrentState(1);
    }

    @Override
    public void setDataSource(MediaDataSource dataSource) throws IllegalArgumentException, IllegalStateException {
        if (!getMPState().enableSetDataSource()) {
            throw new IllegalStateException(getIllegalStateDesc("setDataSource"));
        }
        super.setDataSource(dataSource);
        getMPState().setCurrentState(1);
    }

    /**
     * The synchronous prepare() blocks until the platform has prepared, so it records state 3
     * directly.
     */
    @Override
    public void prepare() throws IOException, IllegalStateException {
        if (!getMPState().enablePrepare()) {
            throw new IllegalStateException(getIllegalStateDesc("prepare"));
        }
        super.prepare();
        getMPState().setCurrentState(3);

    }

    /**
     * Records state 2 only; the move to 3 happens when the prepared event arrives through the
     * wrapper installed by setOnPreparedListener.
     */
    @Override
    public void prepareAsync() throws IllegalStateException {
        if (!getMPState().enablePrepare()) {
            throw new IllegalStateException(getIllegalStateDesc("prepare"));
        }
        super.prepareAsync();
        getMPState().setCurrentState(2);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        // The state moves to 3 before the caller's listener runs, so code inside onPrepared may
        // call start(). A null listener is still wrapped so the state still moves to 3.
        super.setOnPreparedListener(mp -> {
            getMPState().setCurrentState(3);
            if (listener != null) listener.onPrepared(mp);
        });
    }


    @Override
    public void start() throws IllegalStateException {
        if (!getMPState().enableStart()) {
            throw new IllegalStateException(getIllegalStateDesc("start"));
        }
        super.start();
        getMPState().setCurrentState(4);
    }

    @Override
    public void pause() throws IllegalStateException {
        if (!getMPState().enablePause()) {
            throw new IllegalStateException(getIllegalStateDesc("pause"));
        }
        super.pause();
        getMPState().setCurrentState(5);
    }

    @Override
    public void stop() throws IllegalStateException {
        if (!getMPState().enableStop()) {
            throw new IllegalStateException(getIllegalStateDesc("stop"));
        }
        super.stop();
        getMPState().setCurrentState(6);
    }

    /**
     * The wrapper records state 7 before calling the caller's listener, and it is still installed
     * when the listener is null.
     */
    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        super.setOnCompletionListener(mp -> {
            getMPState().setCurrentState(7);
            if (listener != null) listener.onCompletion(mp);
        });
    }

    /**
     * With no listener the wrapper returns false, which tells the platform the error was not
     * handled; MediaPlayer then calls the completion listener, so the recorded state ends as 7
     * rather than 9.
     */
    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        super.setOnErrorListener((mp, what, extra) -> {
            getMPState().setCurrentState(9);
            return listener != null && listener.onError(mp, what, extra);
        });
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        super.setOnBufferingUpdateListener(listener);
    }

    /**
     * Every info event, whatever its what code, sets the started-played flag before the caller's
     * listener runs.
     */
    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        super.setOnInfoListener((mp, what, extra) -> {
            getInfo(mp, what, extra);
            getMPState().setStartPlayed(true);
            return listener != null && listener.onInfo(mp, what, extra);
        });
    }

    private void getInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            default:
                return;
        }
    }

    /**
     * Records state 8 once the platform release has finished.
     */
    @Override
    public void release() {
        if (!getMPState().enableRelease()) {
            throw new IllegalStateException(getIllegalStateDesc("release"));
        }
        super.release();
        getMPState().setCurrentState(8);
    }

    /**
     * Seeking is checked but leaves the recorded state as it was.
     */
    @Override
    public void seekTo(int msec) throws IllegalStateException {
        if (!getMPState().enableSeekTo()) {
            throw new IllegalStateException(getIllegalStateDesc("seekTo"));
        }
        super.seekTo(msec);
    }

    /**
     * Returns 0 instead of throwing when MPState disallows the query, and stores each real
     * position it reads in MPState. For example, in state 0 the result is 0 and no value is
     * stored.
     */
    @Override
    public int getCurrentPosition() {
        int currentPosition = 0;
        if (getMPState().enableGetCurrentPosition()) {
            currentPosition = super.getCurrentPosition();
            getMPState().setCurrentTime(currentPosition);
        }
        return currentPosition;
    }

    /**
     * Same pattern as getCurrentPosition: it returns 0 when the query is disallowed and otherwise
     * stores the duration as the total time.
     */
    @Override
    public int getDuration() {
        int duration = 0;
        if (getMPState().enableGetDuration()) {
            duration = super.getDuration();
            getMPState().setTotalTime(duration);
        }
        return duration;
    }

    /**
     * True only while the last recorded transition came from start() (4) or pause() (5); stop,
     * completion, error and reset all make it false.
     */
    public boolean isPlayed() {
        return getMPState().getCurrentState() == 4 || getMPState().getCurrentState() == 5;
    }

    /**
     * Builds a message from MPState's toString plus the method name. For example, calling start in
     * a disallowed state gives "<state text> --> start 不合法".
     */
    private String getIllegalStateDesc(String method) {
        StringBuilder desc = new StringBuilder(getMPState().toString());
        desc.append(" --> ");
        desc.append(method);
        desc.append(" 不合法");
        return desc.toString();
    }

    /**
     * Only the lazy creation is under the lock, which makes sure one MPState instance is shared.
     * The state updates that follow run outside it.
     */
    public synchronized MPState getMPState() {
        if (mMPState == null) {
            mMPState = new MPState();
        }
        return mMPState;
    }
}
