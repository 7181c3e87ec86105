/*
 * Keeps a queue of incoming audio messages that have not been played yet and plays them one at a
 * time through the shared AudioRecordPlayer. notifyDataChanged rebuilds the queue from the message
 * list. play starts one item and registers a callback that updates the current item, the queue and
 * the optional PlayListener. The current item is held in a static field, so every instance and the
 * static isPlaying and stopPlay methods see the same one. When a clip finishes and continuous play
 * is allowed, the item that follows it in the queue starts next.
 */
package com.nd.module_im.common.helper;

import android.content.Context;
import android.widget.Toast;

import com.nd.android.common.widget.player.AudioRecordPlayer;
import com.nd.android.common.widget.player.AudioRecordPlayerConfig;
import com.nd.android.common.widget.player.PlayerCallBack;
import com.nd.module_im.R;
import com.nd.module_im.im.util.MessageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MultiAudioPlayerHelper {

    private final List<ISDPMessage> mMsgList;
    /**
     * Rebuilt by notifyDataChanged; items are removed as they stop or finish, so whatever is left
     * gives the order for continuous play.
     */
    private List<AudioPlayInfo> mToPlayList = new ArrayList<>();
    /**
     * Static, so one current item is shared by all instances; it is set when the player reports a
     * start and set to null on stop or completion.
     */
    private static AudioPlayInfo mPlayInfo ;
    public static final String PLAY = "PLAY";
    public PlayListener mPlayListener;
    /**
     * True disables the automatic start of the next queued item when one finishes.
     */
    private boolean mUnEnableContinuePlay;


    public MultiAudioPlayerHelper(List<ISDPMessage> pMsgList, boolean unEnableContinuePlay) {
        mMsgList = pMsgList;
        mUnEnableContinuePlay = unEnableContinuePlay;
        // The queue is built at once, so play can continue from the first clip without a separate
        // refresh call.
        notifyDataChanged();
    }

    public MultiAudioPlayerHelper(List<ISDPMessage> pMsgList) {
        this(pMsgList, false);
    }

    /**
     * Adds the PLAY key only if it is missing, so the next notifyDataChanged leaves this message
     * out of the queue.
     */
    public static void setIsPlayed(ISDPMessage pMessage) {
        if (!MessageUtils.hasKey(pMessage, PLAY)) {
            pMessage.addExtValue(PLAY, "done", true);
        }
    }

    public AudioPlayInfo getPlayingInfo() {
        return mPlayInfo;
    }


    public void clear() {
        mPlayInfo = null;
        mToPlayList.clear();
    }

    public void play(final Context pContext, final AudioPlayInfo pPlayInfo) {
        // If the file is missing only a toast is shown, so no callback fires and the current item
        // stays as it was.
        if (new File(pPlayInfo.getPath()).exists()) {

            PlayerCallBack mPlayerCallBack = new PlayerCallBack() {
                @Override
                public void onPlayerStart() {
                    mPlayInfo = pPlayInfo;
                    pPlayInfo.getPlayCallback().startPlay();
                    if (mPlayListener != null) {
                        mPlayListener.onStartPlay();
                    }
                }

                @Override
                public void onPlayerStop() {
                    // Removing the stopped item means it will not be picked up again by continuous
                    // play.
                    int i = mToPlayList.indexOf(mPlayInfo);
                    if (i >= 0) {
                        mToPlayList.remove(i);
                    }
                    pPlayInfo.getPlayCallback().stopPlay();
                    mPlayInfo = null;
                    if (mPlayListener != null) {
                        mPlayListener.onStopPlay();
                    }
                }

                @Override
                public void onPlayerPause() {

                }

                @Override
                public void onPlayModeChange() {

                }

                @Override
                public void onPlayerCompletion() {
                    int i = mToPlayList.indexOf(mPlayInfo);
                    pPlayInfo.getPlayCallback().completion();
                    if (i >= 0) {
                        mToPlayList.remove(i);
                    }
                    // Example: queue [A, B, C] and B (index 1) finishes; removal leaves [A, C],
                    // size 2 is greater than 1, so C at index 1 plays; if B was not in the queue,
                    // i is -1 and nothing follows.
                    int mToPlayListSize = mToPlayList.size();
                    // after removal, the next unplayed item has moved into the same index
                    if ((mToPlayListSize > i) && (!mUnEnableContinuePlay) && i >= 0) {
                        mPlayInfo = mToPlayList.get(i);
                        play(pContext, mPlayInfo);
                    }
                    mPlayInfo = null;
                    if (mPlayListener != null) {
                        mPlayListener.onCompletePlay();
                    }
                }
            };

            AudioRecordPlayerConfig mConfig = new AudioRecordPlayerConfig.Builder()
                    .setAudioRecordPlayerCallback(mPlayerCallBack)
                    .build();

            // The player is a single shared instance, so starting here replaces any clip that is
            // already playing.
            AudioRecordPlayer.INSTANCE.playVoice(pContext, pPlayInfo.getPath(), mConfig);
        } else {
            Toast.makeText(pContext, R.string.audio_record_file_not_exist, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    public void setPlayListener(PlayListener pPlayListener) {
        this.mPlayListener = pPlayListener;
    }

    public static boolean isPlaying(AudioPlayInfo playInfo) {
        // Matching uses AudioPlayInfo.equals against the static current item; a null argument is
        // never reported as playing.
        return playInfo != null && mPlayInfo != null && mPlayInfo.equals(playInfo);
    }

    public static boolean stopPlay(ISDPMessage message) {
        if (message == null || !(message instanceof IAudioMessage)) {
            return false;
        }

        // A fresh AudioPlayInfo is built from the message's local id and file path, so the match
        // depends on how AudioPlayInfo compares these values.
        String pPlayingPath = ((IAudioMessage) message).getAudioFile().getPath();
        String localId = message.getLocalMsgID();

        if (isPlaying(new AudioPlayInfo(localId ,pPlayingPath))) {
            AudioRecordPlayer.INSTANCE.stop();
            return true;
        }

        return false;
    }

    public static void stopPlay() {
        AudioRecordPlayer.INSTANCE.stop();
    }

    public void notifyDataChanged() {
        mToPlayList = new ArrayList<>();
        for (ISDPMessage sdpMessage : mMsgList) {
            if (sdpMessage instanceof IAudioMessage) {
                IAudioMessage audioMessage = (IAudioMessage) sdpMessage;
                // Only clips from other users that have no PLAY mark, are not recalled and are not
                // burn messages enter the queue; each keeps its message as its play callback.
                if (!sdpMessage.isFromSelf() && !MessageUtils.hasKey(audioMessage, PLAY) && !MessageUtils.isRecalledMessage(audioMessage)
                        &&!sdpMessage.isBurn()) {
                    String path = audioMessage.getAudioFile().getPath();
                    AudioPlayInfo audioPlayInfo = new AudioPlayInfo(audioMessage.getLocalMsgID(), path);
                    audioPlayInfo.setPlayCallback(sdpMessage);
                    mToPlayList.add(audioPlayInfo);
                }
            }
        }
    }

    public interface PlayListener {
        void onStartPlay();

        void onStopPlay();

        void onCompletePlay();

    }

}
