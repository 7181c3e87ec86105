/*
 * Decodes a box message with jsoup. It keeps the raw text and reads two things from the first box
 * element: its data-replaceid attribute, and whether its style contains display:table-cell, which
 * sets the bubble display flag. Without a box element, the message carries only its raw text.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.BoxMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 解析Box类型消息体
 * <p>
 */
public class BoxMessageDecoder implements IMessageDecoder {

    @Override
    public SDPMessageImpl parseMessage(String content) {
        BoxMessageImpl msg = new BoxMessageImpl();
        msg.setRawMessage(content);
        Document doc = Jsoup.parse(content);

        Elements elementsByTag = doc.getElementsByTag("box");
        if (elementsByTag != null) {
            Element boxBody = elementsByTag.first();
            if (boxBody != null) {
                String replaceId = boxBody.attr("data-replaceid");
                // This is a plain substring check, so 'display: table-cell' with a space does not
                // match; jsoup's attr gives an empty string for a missing attribute.
                boolean displayInBubble = boxBody.attr("style").contains("display:table-cell");
                msg.setDisplayInBubble(displayInBubble);
                msg.setReplaceId(replaceId);
            }
        }
        return msg;
    }
}
