package com.nd.module_im.im.bean;

import android.content.Context;
import android.os.Bundle;

import com.nd.module_im.im.fragment.ChatFragment;

public class RecentConversation {
	/**
	 * Callback that opens a conversation; claz names the ChatFragment subclass to show and args
	 * carries its arguments.
	 */
	public interface OnConversationClick{
		void onClick(Context ctx, Bundle args, Class<? extends ChatFragment> claz);
	}
}
