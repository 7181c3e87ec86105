/*
 * Renders box messages, whose raw body is the message's raw payload, on top of the base summary
 * pipeline. After the base class has built the display text or preview, BoxView.parseMsgSummary
 * extracts a summary from the whole combined string, and an empty result is replaced with a
 * generic app-message label. Recalled messages keep the recall sentence the base class produced.
 */
package com.nd.module_im.im.render;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.android.sdp.im.boxparser.library.BoxView;
import com.nd.module_im.R;
import com.nd.module_im.im.util.ImMessageUtils;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.functions.Func1;

/**
 * BOX消息的摘要显示
 */
public class BoxMessageSummary extends AbstractMessageSummary {
    /**
     * A null message yields null text.
     */
    protected String getRawText( Context context, ISDPMessage message) {
        return message == null ? null : message.getRawMessage();
    }

    @Override
    protected Observable<Pair<Boolean,CharSequence>> getRawSummary(Context context, ISDPMessage message){
        // The raw payload is always flagged as multi-language; the base pipeline can still clear
        // the flag.
        return Observable.just(Pair.create(true, getRawText(context, message)));
    }

    @Override
    public Observable<Pair<Boolean, CharSequence>> getDisplayText2(final Context context, final ISDPMessage message, int emoSize) {
        return super.getDisplayText2(context, message, emoSize)
                .map(new Func1<Pair<Boolean,CharSequence>, Pair<Boolean, CharSequence>>() {
                    @Override public Pair<Boolean, CharSequence> call(Pair<Boolean, CharSequence> input) {
                        //针对box消息的额外处理
                        if (!ImMessageUtils.isRecallMessage(message)) {
                            // The parser receives the already joined string, @-me notice and
                            // sender prefix included, as plain text, so any color spans from the
                            // base pipeline are lost here.
                            String summary = BoxView.parseMsgSummary(input.second.toString());
                            summary = TextUtils.isEmpty(summary) ? //空
                                    context.getString(R.string.im_chat_app_message)
                                    : summary;
                            input = Pair.create(input.first, summary);
                        }

                        return input;
                    }
                });
    }

    @Override
    public Observable<CharSequence> getPreviewText(final Context context, final ISDPMessage message) {
        return super.getPreviewText(context, message).map(new Func1<CharSequence, CharSequence>() {
            @Override
            public CharSequence call(CharSequence input) {
                CharSequence spannableStringBuilder = input;
                // Recall previews pass through unchanged; any other preview is reduced to the
                // parsed box summary, or to the app-message label when parsing yields nothing.
                if (!ImMessageUtils.isRecallMessage(message)) {
                    String summary = BoxView.parseMsgSummary(input.toString());
                    summary = TextUtils.isEmpty(summary) ? //空
                            context.getString(R.string.im_chat_app_message)
                            : summary;
                    spannableStringBuilder = summary;
                }

                return spannableStringBuilder;
            }
        });
    }

}
