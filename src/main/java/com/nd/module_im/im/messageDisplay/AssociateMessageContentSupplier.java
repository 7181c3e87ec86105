/*
 * Formats an associate message as the localized associate-messages title with the message's own
 * title filled in, and flags it as single text so the summary and notification paths keep it.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.module_im.R;

import nd.sdp.android.im.sdk.im.message.IAssociateMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

public class AssociateMessageContentSupplier extends BaseMessageContentSupplier {


	@Override
	protected String getContent(Context ctx, ISDPMessage msg) {
		IAssociateMessage m = (IAssociateMessage) msg;
		String title = m.getTitle();

		return ctx.getString(R.string.im_chat_associate_msgs_title, title);
	}

	@Override
	protected Observable<Pair<Boolean, CharSequence>> getContentObservable(Context ctx, ISDPMessage msg) {
		return Observable.just(Pair.create(true, getContent(ctx,msg)));
	}
}
