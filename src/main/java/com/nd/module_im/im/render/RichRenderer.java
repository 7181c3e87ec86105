/*
 * Turns a rich, HTML-like message into plain summary text. It strips tags, replaces each image tag
 * with a localized picture label and decodes HTML entities. Non-rich messages keep their raw
 * content.
 */
package com.nd.module_im.im.render;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.module_im.R;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.IRichMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.jsoup.parser.Parser;

import rx.Observable;

/**
 * 富媒体消息渲染器
 */
public class RichRenderer extends AbstractMessageSummary {

    public RichRenderer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected String getOtherRecallSummary(Context context, ISDPMessage message) {

        if (message == null) {
            return null;
        }
        String msg = message.getRawMessage();
        if (message instanceof IRichMessage) {
            // Order matters. Non-img tags are removed first with a lazy match that stops at the
            // first '>'. Each remaining img tag then becomes the picture label. Entities are
            // decoded last, so escaped text such as &lt;b&gt; is not stripped as a tag. Example:
            // '<p>hi<img src=x></p>' becomes 'hi' followed by the picture label.
            msg = msg.replaceAll("<(?!img).*?>", "");
            msg = msg.replaceAll("<img.*?>", context.getString(R.string.im_chat_picture));
            msg = Parser.unescapeEntities(msg, false);
        }
        return msg;
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getRawSummary(Context context, ISDPMessage message) {
        return Observable.just(Pair.create(true, (CharSequence) getOtherRecallSummary(context, message)));
    }
}
