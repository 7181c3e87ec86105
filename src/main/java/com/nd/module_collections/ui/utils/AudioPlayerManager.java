/*
 * Keeps one shared MediaPlayer bound to the application context. Callers check needsReset and call
 * reset before play. play restarts that player on a new source each time, so starting a second
 * favourite cuts off the first. Whatever ends playback (completion, stopPlay or release) also
 * stops the shared AudioAnimationAsyncManager animation.
 */
package com.nd.module_collections.ui.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.nd.module_collections.ui.widget.recorder.AudioAnimationAsyncManager;

import java.io.IOException;

/**
 * Plays one voice favourite at a time through the media player; when playing ends or stops,
 * the playing view's animation ends with it.
 */
public final class AudioPlayerManager {

    private static final String TAG = "AudioPlayerManager";
    private static final AudioPlayerManager INSTANCE = new AudioPlayerManager();

    private MediaPlayer mPlayer;
    /**
     * The application context the player was set up for, compared by identity in needsReset.
     */
    private Context mContext;

    private AudioPlayerManager() {
    }

    public static AudioPlayerManager getInstance() {
        return INSTANCE;
    }

    /** Whether the player must be set up (again) for this context before it plays. */
    public boolean needsReset(Context context) {
        // Comparing application contexts means a different activity of the same app does not force
        // a new player.
        return mPlayer == null || mContext != context.getApplicationContext();
    }

    public void reset(Context context) {
        // The previous player is released first, so only one MediaPlayer exists at a time.
        release();
        mContext = context.getApplicationContext();
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Runs when a source plays to its end, so the animation stops without anyone
                // calling stopPlay.
                AudioAnimationAsyncManager.getInstance().stop();
            }
        });
    }

    /** Starts playing the file or address; false when it can't be played. */
    public boolean play(String uri) {
        // Before the first reset, or after release, there is no player to use.
        if (mPlayer == null) {
            return false;
        }
        try {
            // MediaPlayer needs this order: reset back to idle, set the source, prepare, then
            // start. prepare blocks the calling thread until the source is ready.
            mPlayer.reset();
            mPlayer.setDataSource(uri);
            mPlayer.prepare();
            mPlayer.start();
            return true;
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            Log.w(TAG, "can't play " + uri, e);
            return false;
        }
    }

    public void stopPlay() {
        // stop is called only on a playing player, but the animation is stopped in every case.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
        AudioAnimationAsyncManager.getInstance().stop();
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            // Setting null makes needsReset true, so the next play needs reset first.
            mPlayer = null;
        }
        AudioAnimationAsyncManager.getInstance().stop();
    }

    public void stop() {
        stopPlay();
    }
}
