/*
 * Decodes a link message body into a LinkMessageImpl using a relaxed XML pull parser. parseMessage
 * stores the raw text and calls the String overload of parseLinkMessage. That overload scans for a
 * link start tag, reads its data-href and pc-href attributes, and hands the parser to the
 * XmlPullParser overload. The XmlPullParser overload reads the title, summary, image and from
 * children up to the closing link tag. Each loop stops after 100 iterations with IMException,
 * which makes parseMessage return null. XML and IO errors are printed, and any fields already set
 * stay set.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import android.text.TextUtils;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.messageImpl.LinkMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.exception.IMException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Link类消息解码器
 * <p>
 */
public class LinkMessageDecoder implements IMessageDecoder {

    /**
     * 解码LINK消息体
     * @param content link类型消息内容
     * @return LinkMessage
     */
    @Override
    public SDPMessageImpl parseMessage(String content) {
        SDPMessageImpl msg = new LinkMessageImpl();
        // Set before parsing so that dead-loop exceptions can quote the raw text through
        // getRawMessage.
        msg.setRawMessage(content);

        try {
            parseLinkMessage(content, (LinkMessageImpl) msg);
        } catch (IMException e) {
            e.printStackTrace();
            msg = null;
        }

        return msg;
    }

    /**
     * Reads the children of the link element until its end tag; each recognised child overwrites
     * the previous value, so the last title or image wins.
     */
    private void parseLinkMessage(XmlPullParser xmlPull, LinkMessageImpl linkMessage) throws XmlPullParserException, IOException, IMException {
        int forDeadLoop = 0;
        int eventCode = xmlPull.next();
        String name = xmlPull.getName();
        // END_TAG events always carry a name, so short-circuiting means name.equals is reached
        // only when name is non-null.
        while (eventCode != XmlPullParser.END_TAG || !name.equals(LINK)) {
            forDeadLoop++;
            if (forDeadLoop > 100) {
                throw new IMException(0, "dead loop:" + linkMessage.getRawMessage());
            }
            if (name != null && eventCode != XmlPullParser.END_TAG) {
                if (name.equals(TITLE)) {
                    // Moves to the event right after the child's start tag and takes its text.
                    xmlPull.next();
                    linkMessage.setTitle(xmlPull.getText());
                } else if (name.equals(SUMMARY)) {
                    xmlPull.next();
                    linkMessage.setSummary(xmlPull.getText());
                } else if (name.equals(IMG) || name.equals("image")) {
                    PictureFileImpl pictureFile = new PictureFileImpl();
                    pictureFile.setWidth(StringUtils.getInt(xmlPull.getAttributeValue(
                            "", "width")));
                    pictureFile.setUrl(xmlPull.getAttributeValue("", "src"));
                    pictureFile.setMd5(xmlPull.getAttributeValue("", "md5"));
                    pictureFile.setName(xmlPull.getAttributeValue("", "alt"));
                    pictureFile.setHeight(StringUtils.getInt(xmlPull.getAttributeValue(
                            "", "height")));
                    pictureFile.setFilesize(StringUtils.getInt(xmlPull.getAttributeValue(
                            "", "size")));
                    pictureFile.setMimeType(xmlPull.getAttributeValue("", "mime"));
                    linkMessage.setPictureFile(pictureFile);
                } else if (name.equals(FROM)) {
                    xmlPull.next();
                    linkMessage.setFrom(xmlPull.getText());
                }
            }
            eventCode = xmlPull.next();
            name = xmlPull.getName();
        }
    }


    public static final String LINK = "link";
    public static final String TITLE = "title";
    public static final String SUMMARY = "summary";
    public static final String IMG = "img";
    public static final String FROM = "from";
    public static final String HREF = "data-href";
    public static final String PC_HREF = "pc-href";

    /**
     * 解析link类消息体
     * @param data  消息体数据
     * @param linkMessage 待解析的消息实例(传入时，需实例化)
     * @throws IMException 超过最大循环次数
     */
    private void parseLinkMessage(String data, LinkMessageImpl linkMessage) throws IMException {
        // Null or empty data returns without setting url or pcUrl.
        if (TextUtils.isEmpty(data) || linkMessage == null) {
            return;
        }
        XmlPullParser xmlPull = null;
        try {
            xmlPull = XmlPullParserFactory.newInstance().newPullParser();
            xmlPull.setFeature(Xml.FEATURE_RELAXED, true);
            InputStream inStream = new ByteArrayInputStream(data.getBytes());
            xmlPull.setInput(inStream, "UTF-8");

            int forDeadLoop = 0;
            int eventCode = xmlPull.getEventType();
            while (eventCode != XmlPullParser.END_DOCUMENT) {
                forDeadLoop++;
                if (forDeadLoop > 100) {
                    throw new IMException(0, "dead loop:" + linkMessage.getRawMessage());
                }
                switch (eventCode) {
                case XmlPullParser.START_TAG:

                    String name = xmlPull.getName();
                    // The opening tag is matched case-insensitively, while the inner loop ends
                    // only on an end tag spelled exactly link.
                    if (name != null && name.equalsIgnoreCase(LINK)) {
                        // Attributes are read while the parser is still on the start tag, before
                        // the inner parse moves past it; missing attributes give null.
                        linkMessage.setUrl(xmlPull.getAttributeValue("", HREF));
                        linkMessage.setPcUrl(xmlPull.getAttributeValue("", PC_HREF));
                        parseLinkMessage(xmlPull, linkMessage);
                    }
                    break;
                default:

                    break;
                }
                // After the inner parse returns on the link end tag, scanning continues, so a
                // second link element would overwrite the fields.
                eventCode = xmlPull.next();
            }
        } catch (XmlPullParserException e) {

            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
