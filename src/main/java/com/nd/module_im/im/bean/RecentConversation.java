package com.nd.module_im.im.bean;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.widget.ImageView;

import com.nd.module_im.NameCache;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.im.fragment.ChatFragment;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

public class RecentConversation {
	/**
	 * Callback that opens a conversation; claz names the ChatFragment subclass to show and args
	 * carries its arguments.
	 */
	public interface OnConversationClick{
		void onClick(Context ctx, Bundle args, Class<? extends ChatFragment> claz);
	}

	/** The contact (person, group, public account ...) at the other end, and the conversation. */
	public String contactId;
	public String conversationId;
	public boolean isGroup;
	/** The last message's text as last shown. */
	protected CharSequence mLastMsgContent;

	/** The chat screen the entry opens; null for an entry with none. */
	protected Class<? extends ChatFragment> getChatClass() {
		return null;
	}

	public String getContactId() {
		return contactId;
	}

	protected IConversation getConversation() {
		return _IMManager.instance.getConversation(conversationId);
	}

	/** The newest message of the conversation, or null. */
	protected ISDPMessage getLastMessage() {
		IConversation conversation = getConversation();
		if (conversation == null) {
			return null;
		}
		List<ISDPMessage> messages = conversation.getEarlierMessages(null, 1);
		return messages == null || messages.isEmpty() ? null : messages.get(0);
	}

	public CharSequence getName(Context pContext) {
		return NameCache.instance.getName(pContext, contactId);
	}

	/** Opens the entry's chat screen. */
	public void onClick(Context pContext) {
		Class<? extends ChatFragment> chatClass = getChatClass();
		if (chatClass == null) {
			return;
		}
		Intent intent = ActivityUtil.getChatIntent(pContext, contactId, conversationId,
				String.valueOf(getName(pContext)), chatClass);
		if (intent != null) {
			pContext.startActivity(intent);
		}
	}

	public void showAvatar(ImageView pAvatar) {
		MessageEntity entity = isGroup ? MessageEntity.GROUP : MessageEntity.getType(contactId);
		AvatarManger.instance.displayAvatar(entity == null ? MessageEntity.PERSON : entity, contactId, pAvatar, true);
	}

	public void clickAvatar(Context context) {
		onClick(context);
	}

	/** The {@link MessageStatus} value of the last message; sent when there is none. */
	public int getMessageStatus() {
		ISDPMessage message = getLastMessage();
		return message == null || message.getStatus() == null ? MessageStatus.SEND_SUCCESS.getValue()
				: message.getStatus().getValue();
	}

	/** The last message's time; 0 when there is none. */
	public long getTime() {
		ISDPMessage message = getLastMessage();
		return message == null ? 0 : message.getTime();
	}

	/** The time the entry was pinned up; 0 when it is not. */
	public long getUpTime() {
		return 0;
	}

	/** The last message's content as the list shows it; empty when there is none. */
	public CharSequence getLastMsg(@NonNull Context pContext, int pMaxLineTxtNum) {
		ISDPMessage message = getLastMessage();
		if (message == null) {
			return "";
		}
		return doGetLastMsgContent(pContext, message, pMaxLineTxtNum);
	}

	/** The message's text (its body for other kinds); kept as the last content. */
	protected CharSequence doGetLastMsgContent(@NonNull Context pContext, ISDPMessage pMessage, int pMaxLineTxtNum) {
		if (pMessage == null) {
			mLastMsgContent = "";
		} else {
			mLastMsgContent = pMessage instanceof ITextMessage ? ((ITextMessage) pMessage).getText()
					: pMessage.getRawMessage();
		}
		return mLastMsgContent;
	}

	public int getUnreadCount() {
		IConversation conversation = getConversation();
		return conversation == null ? 0 : conversation.getUnreadCount();
	}

	public boolean isShowUnreadPoint() {
		return getUnreadCount() > 0;
	}

	/** The text typed and not sent; none is kept here. */
	public String getDraft() {
		return null;
	}

	/** The text a notification of a new message shows. */
	protected String getFlashText(Context context) {
		return String.valueOf(getName(context));
	}

	/** The notification of a new message of this entry: its flash text and the message. */
	public Notification getNotification(Context pContext, ISDPMessage pMessage, NotificationCompat.Builder pBuilder) {
		return pBuilder.setContentTitle(getFlashText(pContext))
				.setContentText(doGetLastMsgContent(pContext, pMessage, 0))
				.build();
	}
}
