/*
 * The identity, a local id and a path, is fixed at construction, while the callback can be
 * replaced. The callback takes no part in equals or hashCode, so two infos differing only in their
 * callback are equal. The default callback holds no message, so starting it does nothing.
 */
package com.nd.module_im.common.helper;

import android.text.TextUtils;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * One voice to play: the message's local id and the file on the disk; two infos with the same id
 * and file are the same voice. Its callback marks the message heard when the voice starts.
 */
public class AudioPlayInfo {
    private final String mLocalMsgId;
    private final String mPath;
    private PlayCallback mPlayCallback = new PlayCallback(null);

    public AudioPlayInfo(String localMsgId, String path) {
        mLocalMsgId = localMsgId;
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }

    public PlayCallback getPlayCallback() {
        return mPlayCallback;
    }

    public void setPlayCallback(ISDPMessage message) {
        mPlayCallback = new PlayCallback(message);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AudioPlayInfo)) {
            return false;
        }
        AudioPlayInfo other = (AudioPlayInfo) o;
        // TextUtils.equals treats two nulls as equal, matching the 0 that hashCode uses for a null
        // field.
        return TextUtils.equals(mLocalMsgId, other.mLocalMsgId) && TextUtils.equals(mPath, other.mPath);
    }

    @Override
    public int hashCode() {
        // Combines the two hashes the way equals compares them. For example, a null id and a null
        // path give 0 * 31 + 0 = 0.
        return (mLocalMsgId == null ? 0 : mLocalMsgId.hashCode()) * 31 + (mPath == null ? 0 : mPath.hashCode());
    }

    /**
     * Told when the voice starts, stops and plays to its end.
     */
    public static class PlayCallback {
        private final ISDPMessage mMessage;

        PlayCallback(ISDPMessage message) {
            mMessage = message;
        }

        /**
         * Only the start of playback acts: it marks the message through MultiAudioPlayerHelper. A
         * null message, as held by the default callback, is skipped.
         */
        public void startPlay() {
            if (mMessage != null) {
                MultiAudioPlayerHelper.setIsPlayed(mMessage);
            }
        }

        public void stopPlay() {
        }

        public void completion() {
        }
    }
}
