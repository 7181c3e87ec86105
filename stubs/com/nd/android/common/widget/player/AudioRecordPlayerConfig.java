package com.nd.android.common.widget.player;

/**
 * Stands in for the audio record player SDK's play options; only the callback is used.
 */
public class AudioRecordPlayerConfig {
    private PlayerCallBack mCallBack;

    public PlayerCallBack getAudioRecordPlayerCallback() {
        return mCallBack;
    }

    public static class Builder {
        private final AudioRecordPlayerConfig mConfig = new AudioRecordPlayerConfig();

        public Builder setAudioRecordPlayerCallback(PlayerCallBack callBack) {
            mConfig.mCallBack = callBack;
            return this;
        }

        public AudioRecordPlayerConfig build() {
            return mConfig;
        }
    }
}
