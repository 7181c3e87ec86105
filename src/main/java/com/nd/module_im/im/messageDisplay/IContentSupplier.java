/*
 * Display contract for one message in four places: the chat bubble, a multi-forward summary line,
 * the recent-conversation row with a single-text flag, and plain notification text; the base class
 * uses the int parameter as the emotion size.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.v4.util.Pair;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

public interface IContentSupplier {
    Observable<CharSequence> getContentForChatObservable(Context ctx,ISDPMessage msg);

    Observable<CharSequence> getContentSummaryForMultiForward(Context context, ISDPMessage message, int size);

	Observable<Pair<Boolean,CharSequence>> getContentForRecentConversationObservable(Context ctx,ISDPMessage msg,int maxTextLen);

    Observable<CharSequence> getContentForNotificationObservable(final Context context, final ISDPMessage message);
}
