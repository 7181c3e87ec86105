/*
 * Fills a link message's row through the View callbacks and sends a failed link again. setData
 * reads the message's title, source, summary, url and picture and pushes each to the view.
 * doResend looks the conversation up by the message's conversation id and hands the same message
 * back to it.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.AvatarSizeConfig;
import com.nd.module_im.im.util.ImMessageUtils;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ILinkMessage;

/**
 * Puts a link message on its row: its picture, title, summary and source, the title and source
 * hidden when the link has none; sends a failed link again.
 */
public class LinkItemPresenter {

    /** The row a link message is shown on. */
    public interface View {
        void displayLinkImage(String url);

        void setTitleVisibility(boolean visible);

        void setFromVisibility(boolean visible);

        void setLinkTitle(String title);

        void setLinkFrom(String from);

        void setTextSpan(CharSequence textSpan);
    }

    /**
     * Fixed at construction; every setData call writes to this one row.
     */
    private final View view;

    public LinkItemPresenter(View view) {
        this.view = view;
    }

    /**
     * Title and source are each shown or hidden on their own. When the summary is empty, the url
     * is decoded in its place, and when that url is null the text is set to null instead of being
     * decoded.
     */
    public void setData(ILinkMessage message, int textSize) {
        view.setTitleVisibility(!TextUtils.isEmpty(message.getTitle()));
        view.setLinkTitle(message.getTitle());
        view.setFromVisibility(!TextUtils.isEmpty(message.getFrom()));
        view.setLinkFrom(message.getFrom());
        String summary = TextUtils.isEmpty(message.getSummary()) ? message.getUrl() : message.getSummary();
        // textSize is passed as both size arguments of the emotion decoder.
        view.setTextSpan(summary == null ? null : EmotionManager.getInstance().decode(summary, textSize, textSize));
        // Without a picture file, displayLinkImage is not called at all; with one, the thumbnail
        // url is built at AvatarSizeConfig.thumbnailSize.
        if (message.getPictureFile() != null) {
            view.displayLinkImage(ImMessageUtils.getPictureUrl(message.getPictureFile(), AvatarSizeConfig.thumbnailSize));
        }
    }

    /** Sends the link again through its conversation. */
    public void doResend(Context context, ILinkMessage message) {
        // A null message is ignored.
        if (message == null) {
            return;
        }
        IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
        // When no conversation exists for the id, nothing is sent.
        if (conversation != null) {
            conversation.sendMessage(message);
        }
    }
}
