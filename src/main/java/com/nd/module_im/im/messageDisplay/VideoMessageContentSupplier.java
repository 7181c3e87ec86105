/*
 * Gives a video message's plain summary as one fixed localized string; no field of the message
 * itself is read.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.module_im.R;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * Summary for a video message.
 */
public class VideoMessageContentSupplier extends BurnableMessageContentSupplier {

    @Override
    protected CharSequence getPlainContent(Context ctx, ISDPMessage msg) {
        return ctx.getString(R.string.im_chat_video_message);
    }
}
