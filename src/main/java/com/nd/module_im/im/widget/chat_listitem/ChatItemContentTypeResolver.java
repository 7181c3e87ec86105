package com.nd.module_im.im.widget.chat_listitem;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * The content type a chat list item is made for: the message's own type, UNKNOWN for a type
 * string the client does not know.
 */
public class ChatItemContentTypeResolver {

    public static final ChatItemContentTypeResolver instance = new ChatItemContentTypeResolver();

    /** The {@link ContentType} value of the message's item. */
    public int getContentType(ISDPMessage message) {
        ContentType type = ContentType.getTypeByString(message.getContentType());
        // A type string that getTypeByString cannot match gives UNKNOWN's value instead of a null.
        return (type == null ? ContentType.UNKNOWN : type).getValue();
    }
}
