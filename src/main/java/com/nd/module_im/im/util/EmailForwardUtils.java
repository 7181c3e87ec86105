package com.nd.module_im.im.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

/**
 * Forwards a chat message by mail: the mail app opens with the chat's name (its uri when it has
 * none) in the subject and the message in the body.
 */
public final class EmailForwardUtils {

    private EmailForwardUtils() {
    }

    /** Burn-after-reading and recalled messages are not forwarded. */
    public static boolean isForwardBlocked(ISDPMessage message) {
        return message == null || message.isBurn() || message.getRecallFlag() != RecallFlag.RECALL_NONE.getValue();
    }

    public static void sendToEmail(Activity activity, CharSequence chatName, IConversation conversation, ISDPMessage message) {
        if (activity == null || isForwardBlocked(message)) {
            return;
        }
        sendToEmail(activity, chatName, conversation, java.util.Collections.singletonList(message));
    }

    /** Messages forwarded together go in one mail, a line each, in the order given. */
    public static void sendToEmail(Activity activity, CharSequence chatName, IConversation conversation,
                                   java.util.List<ISDPMessage> messages) {
        StringBuilder body = new StringBuilder();
        for (ISDPMessage message : messages) {
            body.append(body.length() == 0 ? "" : "\n")
                    .append(message instanceof ITextMessage ? ((ITextMessage) message).getText() : message.getRawMessage());
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.im_chat_email_subject,
                        android.text.TextUtils.isEmpty(chatName) ? conversation.getChatterURI() : chatName))
                .putExtra(Intent.EXTRA_TEXT, body.toString());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.display(activity, R.string.im_chat_email_no_app);
        }
    }
}
