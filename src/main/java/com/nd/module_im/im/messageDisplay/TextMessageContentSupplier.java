/*
 * Gives a text message's plain summary content: its text, or the raw message string for any
 * message that is not an ITextMessage.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.v4.util.Pair;

import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * Summary for a text message: its text.
 */
public class TextMessageContentSupplier extends BurnableMessageContentSupplier {

    @Override
    protected CharSequence getPlainContent(Context ctx, ISDPMessage msg) {
        return msg instanceof ITextMessage ? ((ITextMessage) msg).getText() : msg.getRawMessage();
    }
}
