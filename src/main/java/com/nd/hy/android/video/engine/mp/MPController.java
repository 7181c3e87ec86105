/*
 * Drives the engine's media player through the AbsVideoController calls. An IllegalStateException
 * from a call made in the wrong player state is caught and only logged. mPosition keeps the last
 * requested position and is returned as the time while there is no player.
 */
package com.nd.hy.android.video.engine.mp;

import com.hy.nd.android.video.common.log.Logger;
import com.nd.hy.android.video.engine.AbsVideoController;

/**
 * Controls the engine's MediaPlayer: start reports the play start to the event handler; the
 * position set while stopped is where the next play resumes.
 */
public class MPController extends AbsVideoController {

    private final MPEngine mEngine;
    private long mPosition;

    public MPController(MPEngine engine) {
        mEngine = engine;
    }

    @Override
    public void play() {
        SafeMediaPlayer player = mEngine.getMediaPlayer();
        try {
            player.start();
            // The start event is sent only if start returned without throwing.
            mEngine.getMpEventHandler().sendEvent(MPEventHandler.MP_PLAY_START);
        } catch (IllegalStateException e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    public void seekTo(long position) {
        // Stored first, so it holds the requested position even when the seek throws. getTime
        // reports it while no player exists.
        mPosition = position;
        try {
            // The cast keeps the low 32 bits, so a position above Integer.MAX_VALUE (2147483647)
            // wraps to a negative value.
            mEngine.getMediaPlayer().seekTo((int) position);
        } catch (IllegalStateException e) {
            Logger.printStackTrace(e);
        }
    }

    public void setPosition(long position) {
        mPosition = position;
    }

    @Override
    public long getTime() {
        SafeMediaPlayer player = mEngine.getMediaPlayer();
        return player == null ? mPosition : player.getCurrentPosition();
    }

    @Override
    public long getLength() {
        SafeMediaPlayer player = mEngine.getMediaPlayer();
        // With no player the length is 0, which the control bar turns into a bar max of 0.
        return player == null ? 0 : player.getDuration();
    }
}
