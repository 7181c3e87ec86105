/*
 * Strips a rich message's HTML down to readable text and emits it once, paired with true; other
 * types pass their raw text through unchanged.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.module_im.R;

import nd.sdp.android.im.sdk.im.message.IRichMessage;

import org.jsoup.parser.Parser;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * Summary for a rich (HTML) message: its text without tags, each picture as the picture label.
 */
public class RichMessageContentSupplier extends BaseMessageContentSupplier {

    @Override
    protected CharSequence getContent(Context ctx, ISDPMessage msg) {
        if (msg == null) {
            return "";
        }
        String content = msg.getRawMessage();
        if (msg instanceof IRichMessage) {
            // Every tag not beginning with img is removed, then each img tag becomes the picture
            // label: "<p>A <img src=x></p>" becomes "A " plus the label.
            content = content.replaceAll("<(?!img).*?>", "")
                    .replaceAll("<img.*?>", ctx.getString(R.string.im_chat_picture));
            // Entities are decoded only after the tags are gone, so an encoded &lt; cannot be
            // taken for a tag.
            content = Parser.unescapeEntities(content, false);
        }
        return content;
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getContentObservable(Context ctx, ISDPMessage msg) {
        return Observable.just(Pair.create(true, getContent(ctx, msg)));
    }
}
