/*
 * Forwards messages picked in a chat to a conversation chosen on SelectContactActivity. forwardMsg
 * reads the ForwardMessage rows from the bundle and finds the target conversation. A single row is
 * re-decoded through its content-type parser; several rows become an associate message whose XML
 * body lists every row, after waiting at most three seconds for a summary. Both paths end in send,
 * which toasts the outcome and closes the picker only when the message was accepted and the
 * context is the picker itself.
 */
package com.nd.module_im.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.im.activity.SelectContactActivity;
import com.nd.module_im.im.util.MultiForwardMessageUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.im.imCore.messageParser.IMessageParser;
import nd.sdp.android.im.core.im.imCore.messageParser.MessageParserFactory;
import nd.sdp.android.im.core.im.messageImpl.AssociateMessageImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ForwardMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Forwarding chosen chat messages: the screen that picks the conversation they go to, and the
 * forward itself. One message is sent again as it is; more go as one associate message whose body
 * holds them (and the rows left out between them) under the bundle's title and their summary.
 */
public final class SelectContactManager {

    private SelectContactManager() {
    }

    /** Opens the picker with the bundle of MultiForwardMessageUtils (rows and title). */
    public static void startSelectContactActivityByForward(Context context, Bundle bundle) {
        SelectContactActivity.start(context, bundle);
    }

    /**
     * Sends the bundle's rows to the conversation (convId, else the contact's of this kind); the
     * picker closes once the message is handed on.
     */
    @SuppressWarnings("unchecked")
    public static void forwardMsg(Bundle bundle, EntityGroupType type, String contactId, String convId,
                                  String nickname, final Context context) {
        final ArrayList<ForwardMessage> rows = (ArrayList<ForwardMessage>) bundle
                .getSerializable(MultiForwardMessageUtils.PARAM_BUNDLE_FORWARD_DATA);
        // A conversation id wins when it names a known conversation. Otherwise the contact id and
        // group type look one up, so an empty or unknown convId still reaches the contact.
        IConversation found = TextUtils.isEmpty(convId) ? null : _IMManager.instance.getConversation(convId);
        final IConversation conversation = found != null ? found : _IMManager.instance.getConversation(contactId, type);
        // With nothing to send or nowhere to send it, one fail toast is shown and the picker stays
        // open.
        if (rows == null || rows.isEmpty() || conversation == null) {
            ToastUtils.display(context, R.string.im_chat_forward_fail);
            return;
        }
        if (rows.size() == 1) {
            // A single row is not wrapped: it is sent as a new message decoded from its raw body
            // rather than the original object. A null copy ends as a fail toast in send.
            send(context, conversation, copyOf(rows.get(0).getMessage()));
            return;
        }
        final String title = bundle.getString(MultiForwardMessageUtils.PARAM_BUNDLE_TITLE, "");
        // The summary is measured for 14sp text; for example, at a scaledDensity of 3.0 this gives
        // 42 pixels.
        int textSize = (int) (14 * context.getResources().getDisplayMetrics().scaledDensity);
        // The summary waits for the senders' names; without them in time, the bundle goes bare.
        MultiForwardMessageUtils.getSummaryObservable(context, textSize, rows).take(1)
                .timeout(3, TimeUnit.SECONDS)
                .onErrorReturn(new Func1<Throwable, CharSequence>() {
                    @Override
                    public CharSequence call(Throwable throwable) {
                        // Any failure of the summary source, not only the timeout, becomes an
                        // empty summary instead of ending the chain with an error.
                        return "";
                    }
                })
                .defaultIfEmpty("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence summary) {
                        // This runs on the main thread because of observeOn, which the toast and
                        // finish in send need. take(1) with defaultIfEmpty makes it run once even
                        // when the source completes empty.
                        send(context, conversation, associate(title, summary.toString(), rows));
                    }
                });
    }

    /** A new message of the same content (its body decoded again); null when it can't be. */
    private static ISDPMessage copyOf(ISDPMessage message) {
        // A missing message, or a content type without a parser, yields null, which send reports
        // as a failed forward.
        IMessageParser parser = message == null ? null : MessageParserFactory.instance.getParser(message.getContentType());
        return parser == null ? null : parser.decodeMessage(message.getRawMessage());
    }

    /**
     * The body: {@code <associate><title/><summary/><msg sender time type>raw</msg>...</associate>};
     * a row left out is a msg with its custom type ("UN_FORWARD|2" ...) and no body.
     */
    private static ISDPMessage associate(String title, String summary, ArrayList<ForwardMessage> rows) {
        // Title and summary are HTML-encoded so quotes, ampersands and angle brackets in them
        // cannot break the XML; for example, a title A<B is written as A&lt;B.
        StringBuilder body = new StringBuilder("<associate><title>").append(TextUtils.htmlEncode(title))
                .append("</title><summary>").append(TextUtils.htmlEncode(summary)).append("</summary>");
        for (ForwardMessage row : rows) {
            ISDPMessage message = row.getMessage();
            // A row without a message stands for rows not forwarded, so only its custom type is
            // written, encoded as an attribute.
            if (message == null) {
                body.append("<msg type=\"").append(TextUtils.htmlEncode(row.getCustomType())).append("\"/>");
            } else {
                // The raw body is encoded as element text, so a nested XML body stays as
                // characters inside msg rather than becoming child elements. String.valueOf writes
                // a null sender or body as the text null.
                body.append("<msg sender=\"").append(TextUtils.htmlEncode(String.valueOf(row.getSender())))
                        .append("\" time=\"").append(row.getTime())
                        .append("\" type=\"").append(TextUtils.htmlEncode(message.getContentType())).append("\">")
                        .append(TextUtils.htmlEncode(String.valueOf(message.getRawMessage()))).append("</msg>");
            }
        }
        AssociateMessageImpl message = (AssociateMessageImpl) MessageFactory
                .createAssociateMessage(body.append("</associate>").toString()).create();
        message.setTitle(title);
        message.setSummary(summary);
        return message;
    }

    private static void send(Context context, IConversation conversation, ISDPMessage message) {
        // A null message counts as not sent and never reaches the conversation; the toast reports
        // either outcome.
        boolean sent = message != null && conversation.sendMessage(message);
        ToastUtils.display(context, sent ? R.string.im_chat_forward_success : R.string.im_chat_forward_fail);
        // Only the picker closes, and only on success, so a failed forward leaves it open for
        // another choice.
        if (sent && context instanceof SelectContactActivity) {
            ((Activity) context).finish();
        }
    }
}
