/*
 * Adds who is chatting to a chat menu url. It appends sender, receiver and conversation query
 * parameters, and for conferences it also adds the group id.
 */
package com.nd.module_im.im.util;

import android.net.Uri;

/**
 * Fills a chat menu's url with who uses it in which chat: the sender (the user) and the receiver
 * (the chatter: a person or a group), and the conversation.
 */
public final class UrlParamsBuilder {

    public static final String PARAM_SENDER_UID = "sender_uid";
    public static final String PARAM_SENDER_NAME = "sender_name";
    public static final String PARAM_RECEIVER_UID = "receiver_uid";
    public static final String PARAM_RECEIVER_NAME = "receiver_name";
    public static final String PARAM_CONVERSATION_ID = "conversation_id";
    /** The group a conference is made in. */
    public static final String PARAM_GID = "gid";

    private UrlParamsBuilder() {
    }

    public static String buildUrl(String url, String senderUri, String senderName, String receiverUri,
                                  String receiverName, String conversationId) {
        // Parameters are appended and encoded, and existing ones are kept; for example, x?a=1
        // becomes
        // x?a=1&sender_uid=...&sender_name=...&receiver_uid=...&receiver_name=...&conversation_id=....
        return Uri.parse(url).buildUpon()
                .appendQueryParameter(PARAM_SENDER_UID, senderUri)
                .appendQueryParameter(PARAM_SENDER_NAME, senderName)
                .appendQueryParameter(PARAM_RECEIVER_UID, receiverUri)
                .appendQueryParameter(PARAM_RECEIVER_NAME, receiverName)
                .appendQueryParameter(PARAM_CONVERSATION_ID, conversationId)
                .build().toString();
    }

    /** The url of a group's video conference: as buildUrl, with the group (the receiver) as gid. */
    public static String buildConferenceUrl(String url, String senderUri, String senderName, String groupId,
                                            String groupName, String conversationId) {
        // The group id is sent twice, as receiver_uid and again as gid.
        return Uri.parse(buildUrl(url, senderUri, senderName, groupId, groupName, conversationId)).buildUpon()
                .appendQueryParameter(PARAM_GID, groupId)
                .build().toString();
    }
}
