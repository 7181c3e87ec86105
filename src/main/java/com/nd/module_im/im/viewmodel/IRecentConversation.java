/*
 * Describes one row of the recent-conversation list as a contract: the underlying SDK conversation
 * and its ids, the chat screen class it opens, and the texts, time and unread count the row shows.
 * The name and last message take a Context. The unread count is an Observable, so the view that
 * binds a row keeps the subscription and must unsubscribe it when the row is rebound.
 */
package com.nd.module_im.im.viewmodel;

import android.content.Context;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.Observable;

/**
 * A row of the recent-conversation list: the conversation, who it is with, its last message and
 * unread count, and the chat screen it opens.
 */
public interface IRecentConversation {

    IConversation getConversation();

    String getConversationId();

    /** The chatter's id (person, group, public number ...). */
    String getContactId();

    /** The ChatFragment class of the conversation's chat screen. */
    Class<?> getChatClass();

    CharSequence getName(Context context);

    /** The last message as the list shows it; empty when there is none. */
    CharSequence getLastMsg(Context context);

    /** The last message's time; 0 when there is none. */
    long getTime();

    /** The unread count, taken when subscribed. */
    Observable<Integer> getUnreadCount();

    /** Opens the conversation's chat screen. */
    void onClick(Context context);
}
