/*
 * Builds a system message's summary asynchronously. DataCenter turns the message into a
 * SystemMessageItem, and that item's own summary observable is returned unchanged. If the message
 * is not a system message, or no item is created, the result is a one-shot observable that pairs
 * true with the empty synchronous content.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.module_im.systemmessage.DataCenter;
import com.nd.module_im.systemmessage.SystemMessageItem;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.sdk.im.message.ISystemMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * Summary for a system message: the summary of the system-message item its command makes, empty
 * when no item handles the command.
 */
public class SystemMessageContentSupplier extends BaseMessageContentSupplier {

    /**
     * The synchronous content is always empty; getContentObservable uses it only on its fallback
     * path.
     */
    @Override
    protected CharSequence getContent(Context ctx, ISDPMessage msg) {
        return "";
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getContentObservable(Context ctx, ISDPMessage msg) {
        if (msg instanceof ISystemMessage) {
            SystemMessageItem item = DataCenter.getInstance().createItem(ctx, (SystemMessageImpl) msg, null);
            if (item != null) {
                return item.getSummary();
            }
        }
        return Observable.just(Pair.create(true, getContent(ctx, msg)));
    }
}
