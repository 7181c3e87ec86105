/*
 * Puts an audio message's length on its row as text, as a bubble width and as a voice icon for the
 * row's side. The view is held until destroy clears it, and any setData after that does nothing.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

import com.nd.module_im.R;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.IBaseItemFileManager;

import java.util.Locale;

import nd.sdp.android.im.sdk.im.file.IAudioFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Puts an audio message on its row: the length in seconds, a bubble as long as the audio and the
 * voice icon of the row's side.
 */
public class AudioPresenter {

    /** The row an audio message is shown on. */
    public interface View {
        void unRead();

        void read();

        void resetWidgetWidth(int audioLength);

        void setDuration(String durationTxt);

        Drawable getAnimationDrawable();

        void setAnimationViewResource(@DrawableRes int audioImageRes);
    }

    /**
     * The bubble width stops growing past this many seconds.
     */
    private static final int MAX_WIDTH_SECONDS = 60;

    private View view;
    private final boolean isSend;

    public AudioPresenter(View view, boolean isSend) {
        this.view = view;
        this.isSend = isSend;
    }

    public void setData(Context context, ISDPMessage message, IBaseItemFileManager fileManager, IAudioFile audioFile) {
        // Nothing is shown after destroy or for a message with no audio file.
        if (view == null || audioFile == null) {
            return;
        }
        // A negative duration is treated as 0.
        int seconds = Math.max(audioFile.getDuration(), 0);
        // E.g. 12 seconds reads 12''; Locale.ENGLISH keeps the digits ASCII whatever the device
        // language.
        view.setDuration(String.format(Locale.ENGLISH, "%d''", seconds));
        // A 90-second audio gets the width of 60, while a 12-second one gets 12.
        view.resetWidgetWidth(Math.min(seconds, MAX_WIDTH_SECONDS));
        view.setAnimationViewResource(isSend ? R.drawable.im_chat_voice_send : R.drawable.im_chat_voice_receive);
    }

    public void destroy() {
        view = null;
    }
}
