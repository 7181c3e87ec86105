/*
 * Gives the burnable types one shared summary rule. getContent returns the subclass's plain text
 * for unburnt messages and a sent or received burn notice otherwise. getContentObservable colours
 * the received notice before emitting it once, paired with true.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.IMStringUtils;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * Base of the audio, picture, text and video summaries: a burn-after-reading message shows only
 * that one was sent or received (in the shake colour when received), any other one its type text.
 */
abstract class BurnableMessageContentSupplier extends BaseMessageContentSupplier {

    /**
     * The summary of a message of this type that is not burnt.
     */
    protected abstract CharSequence getPlainContent(Context ctx, ISDPMessage msg);

    @Override
    protected CharSequence getContent(Context ctx, ISDPMessage msg) {
        // A null message yields an empty summary, which getContentObservable leaves uncoloured.
        if (msg == null) {
            return "";
        }
        if (!msg.isBurn()) {
            return getPlainContent(ctx, msg);
        }
        // Burnt content is never shown; only the direction of the message picks the string.
        return ctx.getString(msg.isFromSelf() ? R.string.im_chat_conversation_burn_send
                : R.string.im_chat_conversation_burn_receive);
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getContentObservable(Context ctx, ISDPMessage msg) {
        CharSequence content = getContent(ctx, msg);
        if (msg != null && msg.isBurn() && !msg.isFromSelf()) {
            // The whole text is spanned with chatlist_shake_color, so only a burnt message from
            // someone else stands out.
            content = IMStringUtils.getSpannedContent(ctx, content.toString(), content.length(),
                    R.color.chatlist_shake_color, 0);
        }
        return Observable.just(Pair.create(true, content));
    }
}
