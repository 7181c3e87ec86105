/*
 * Supplies the bottom-bar entries for a given conversation. Both the conversation and the returned
 * list are declared non-null, so an implementation returns an empty list rather than null.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.support.annotation.NonNull;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * Gives the bottom-bar entries of a conversation's chat screen.
 */
public interface IChatBottomFactory {
    @NonNull
    List<IBottomFunction> getMenus(@NonNull IConversation conversation);
}
