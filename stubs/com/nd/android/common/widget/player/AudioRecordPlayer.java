package com.nd.android.common.widget.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Stands in for the audio record player SDK's player: plays one voice file at a time on the
 * device's MediaPlayer; a new play stops the one before.
 */
public enum AudioRecordPlayer {
    INSTANCE;

    private MediaPlayer mPlayer;
    private PlayerCallBack mCallBack;

    public void playVoice(Context context, String path, AudioRecordPlayerConfig config) {
        stop();
        final MediaPlayer player = new MediaPlayer();
        final PlayerCallBack callBack = config == null ? null : config.getAudioRecordPlayerCallback();
        try {
            player.setDataSource(path);
            player.prepare();
        } catch (IOException | RuntimeException e) {
            Log.w("AudioRecordPlayer", "cannot play " + path, e);
            player.release();
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mPlayer == player) {
                    mPlayer = null;
                    mCallBack = null;
                }
                player.release();
                if (callBack != null) {
                    callBack.onPlayerCompletion();
                }
            }
        });
        mPlayer = player;
        mCallBack = callBack;
        player.start();
        if (callBack != null) {
            callBack.onPlayerStart();
        }
    }

    public void stop() {
        MediaPlayer player = mPlayer;
        PlayerCallBack callBack = mCallBack;
        mPlayer = null;
        mCallBack = null;
        if (player != null) {
            player.stop();
            player.release();
            if (callBack != null) {
                callBack.onPlayerStop();
            }
        }
    }
}
