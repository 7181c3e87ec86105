package com.nd.android.common.widget.player;

/**
 * Stands in for the audio record player SDK's callback: told when a voice starts, stops, pauses,
 * changes its play mode and plays to its end.
 */
public interface PlayerCallBack {
    void onPlayerStart();

    void onPlayerStop();

    void onPlayerPause();

    void onPlayModeChange();

    void onPlayerCompletion();
}
