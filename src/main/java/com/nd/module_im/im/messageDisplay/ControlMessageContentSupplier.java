/*
 * Summarises control messages and picks one of three paths. A received shake gets a fixed coloured
 * text. A sent shake is named after the chatter through an asynchronous contact lookup. Anything
 * else is emitted immediately from getContent. Every path emits Pairs whose flag is true.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.util.ImMessageUtils;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

import rx.functions.Func1;

/**
 * Summary for a control message: a shake says who shook whom (the received one in the shake
 * colour); other controls show their raw text.
 */
public class ControlMessageContentSupplier extends BaseMessageContentSupplier {

    @Override
    protected CharSequence getContent(Context ctx, ISDPMessage msg) {
        if (msg == null) {
            return "";
        }
        // getContent cannot tell sent from received shakes, so it gives the generic shake text,
        // which is used whenever no richer text can be built.
        return ImMessageUtils.isShakeMessage(msg) ? ctx.getString(R.string.im_chat_shake) : msg.getRawMessage();
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getContentObservable(final Context ctx, ISDPMessage msg) {
        if (!ImMessageUtils.isShakeMessage(msg)) {
            return Observable.just(Pair.create(true, getContent(ctx, msg)));
        }
        if (!msg.isFromSelf()) {
            String shake = ctx.getString(R.string.im_chat_shake_other);
            return Observable.just(Pair.create(true, IMStringUtils.getSpannedContent(ctx, shake, shake.length(),
                    R.color.chatlist_shake_color, 0)));
        }
        // The chatter of a sent shake comes from the cached conversation; a cache miss falls back
        // to the generic shake text instead of waiting.
        IConversation conversation = ConversationUtils.getConversationFromCache(msg.getConversationId());
        if (conversation == null) {
            return Observable.just(Pair.create(true, getContent(ctx, msg)));
        }
        final String uri = conversation.getChatterURI();
        return ContactCacheManager.getInstance().getDisplayName(ContactCacheType.USER, uri)
                .map(new Func1<CharSequence, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(CharSequence name) {
                        // A null or empty display name is replaced by the chatter's URI, so the
                        // text always names someone.
                        return Pair.create(true, (CharSequence) ctx.getString(R.string.im_chat_shake_me,
                                TextUtils.isEmpty(name) ? uri : name.toString()));
                    }
                });
    }
}
