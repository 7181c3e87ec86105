/*
 * Turns raw conversation content into a message object in three steps: split the headers from the
 * body, pick the parser for the content type, then set the server fields on the result. An unknown
 * type becomes a CustomMessageImpl holding the body, so such messages are kept rather than
 * dropped.
 */
package nd.sdp.android.im.core.im.messageCodec;

import android.text.TextUtils;

import java.util.Map;

import nd.sdp.android.im.core.im.imCore.messageParser.IMessageParser;
import nd.sdp.android.im.core.im.imCore.messageParser.MessageParserFactory;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.CustomMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 消息解码工具类: makes the message of a conversation message as the server hands it over. The
 * content is a header block ("Content-Type: ..." lines, CRLF) and the body after an empty line;
 * content without a header block is a text body, as this client sends text.
 */
public final class MessageDecoder {

    private static final String HEADER_END = "\r\n\r\n";

    private MessageDecoder() {
    }

    /**
     * The message of the content, with the server's fields; null for empty content or a body its
     * parser can't decode.
     */
    public static SDPMessageImpl parseChatContent(String content, String senderUri, long msgId, long time,
                                                  long inboxMsgId, String conversationId, boolean isRead,
                                                  int convType) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Text is the default when there is no header block or no Content-Type header.
        String contentType = ContentType.TEXT.getStringValue();
        String body = content;
        // Only the first blank line separates the headers, so the body may itself contain blank
        // lines.
        int headerEnd = content.indexOf(HEADER_END);
        if (headerEnd >= 0) {
            Map<String, String> headers = IMSDKMessageUtils.getHeaderMap(content.substring(0, headerEnd));
            // With a header block but no Content-Type key, the whole content, headers included, is
            // kept as a text body.
            if (headers.containsKey("Content-Type")) {
                contentType = headers.get("Content-Type");
                body = content.substring(headerEnd + HEADER_END.length());
            }
        }
        IMessageParser parser = MessageParserFactory.instance.getParser(contentType);
        SDPMessageImpl message;
        // An unknown type keeps its type string on the message.
        if (parser == null) {
            message = new CustomMessageImpl();
            message.setContentType(contentType);
            message.setRawMessage(body);
        } else {
            message = parser.decodeMessage(body);
            if (message == null) {
                return null;
            }
        }
        // These fields are set after parsing and replace any value the parser set.
        message.setSender(senderUri);
        message.setMsgId(msgId);
        message.setTime(time);
        message.setInBoxMsgId(inboxMsgId);
        message.setConversationId(conversationId);
        message.setRead(isRead);
        message.setEntityGroupType(EntityGroupType.getType(convType));
        return message;
    }
}
