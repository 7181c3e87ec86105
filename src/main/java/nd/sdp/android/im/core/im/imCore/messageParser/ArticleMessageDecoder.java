/*
 * Decodes an article message body, an article element holding item elements, into an
 * ArticleMessageImpl. parseMessage stores the raw text, then analysePublicNumberMessage runs a
 * relaxed pull parser over it. On each article start tag, the parser is handed to parseItems,
 * which collects one ArticleItem per item and passes each item's children to parseArticleItem.
 * Each of the three loops caps its own iterations at 100 and throws IMException past that, which
 * parseMessage turns into a null result. XML and IO errors are only printed, and whatever was
 * parsed so far stays on the message.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import android.text.TextUtils;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.messageImpl.ArticleMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.ArticleItem;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 图文类（article）消息解码器
 * <p>
 */
public class ArticleMessageDecoder implements IMessageDecoder {

    /**
     * 解析图文消息
     * @param content 图文消息内容
     * @return ArticleMessageImpl，超过最大循环次数时返回null
     */
    @Override
    public SDPMessageImpl parseMessage(String content) {
        SDPMessageImpl msg = new ArticleMessageImpl();
        // The raw text is stored first so that a dead-loop exception in parseItems can quote it.
        msg.setRawMessage(content);

        try {
            analysePublicNumberMessage(content, (ArticleMessageImpl) msg);
        } catch (IMException e) {
            e.printStackTrace();
            // A message that exceeds the loop cap is discarded entirely, so callers must handle a
            // null result.
            msg = null;
        }

        return msg;
    }


    /**
     * 解析图文消息体
     * @param data 图文消息体数据
     * @param articleMessage 图文消息体对象(传入时，需实例化)
     * @throws IMException 超过最大循环次数
     */
    public void analysePublicNumberMessage(String data, ArticleMessageImpl articleMessage) throws IMException {
        // Null input returns at once; this call sets no items on the message.
        if (data == null || articleMessage == null) {
            return;
        }

        XmlPullParser xmlPull;
        try {
            int forDeadLoop = 0;
            xmlPull = XmlPullParserFactory.newInstance().newPullParser();
            // Relaxed mode tolerates markup that is not strict XML.
            xmlPull.setFeature(Xml.FEATURE_RELAXED, true);
            InputStream inStream = new ByteArrayInputStream(data.getBytes());
            xmlPull.setInput(inStream, "UTF-8");
            int eventCode = xmlPull.getEventType();
            while (eventCode != XmlPullParser.END_DOCUMENT) {
                forDeadLoop++;
                // The cap counts only the events this loop visits; events consumed inside
                // parseItems are not counted here.
                if (forDeadLoop > 100) {
                    throw new IMException(0, "dead loop:" + data);
                }
                switch (eventCode) {
                case XmlPullParser.START_TAG:
                    String name = xmlPull.getName();
                    // The opening tag is matched case-insensitively, but parseItems matches the
                    // closing article and item tags case-sensitively.
                    if (name != null && name.equalsIgnoreCase(ARTICLE)) {
                        parseItems(xmlPull, articleMessage);
                    }
                    break;
                default:
                    break;
                }
                eventCode = xmlPull.next();
            }
        } catch (XmlPullParserException e) {

            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private static final String ARTICLE = "article";// 开头标签
    private static final String ITEM = "item";// 内容标签
    private static final String TITLE = "title";// 标题
    private static final String SUBTITLE = "subtitle";// 标题2
    private static final String SUMMARY = "summary";// 内容描述
    private static final String HREF = "data-href";// 链接

    /**
     * Reads from the event after the article start tag up to its end tag, building the item list.
     * The message's items are set only after the loop ends, so a loop-cap exception leaves them
     * unset.
     */
    private void parseItems(XmlPullParser xmlPull, ArticleMessageImpl articleMessage) throws XmlPullParserException, IOException, IMException {
        int forDeadLoop = 0;
        int eventCode = xmlPull.next();
        String name = xmlPull.getName();
        ArrayList<ArticleItem> list = new ArrayList<>();
        // END_TAG events always carry a name, so short-circuiting means name.equals is reached
        // only when name is non-null.
        while (eventCode != XmlPullParser.END_TAG || !name.equals(ARTICLE)) {
            forDeadLoop++;
            if (forDeadLoop > 100) {
                throw new IMException(0, "dead loop:" + articleMessage.getRawMessage());
            }
            if (name != null && eventCode != XmlPullParser.END_TAG) {
                if (name.equals(ITEM)) {
                    ArticleItem ai = new ArticleItem();
                    // A missing data-href attribute gives null, and decoding is skipped.
                    ai.href = xmlPull.getAttributeValue("", HREF);
                    if (!TextUtils.isEmpty(ai.href)) {
                        try {
                            // Percent-decoding turns 'a%20b' into 'a b'. A malformed escape throws
                            // IllegalArgumentException before the assignment, so href keeps its
                            // raw value.
                            ai.href = URLDecoder.decode(ai.href, "UTF-8");
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    // parseArticleItem consumes events up to this item's end tag, so the next()
                    // below continues after the item.
                    parseArticleItem(xmlPull, ai);
                    list.add(ai);
                }
            }
            eventCode = xmlPull.next();
            name = xmlPull.getName();
        }
        articleMessage.setItems(list);
    }

    /**
     * Walks the children of one item until its end tag, filling title, summary, subTitle and the
     * picture; a repeated child overwrites the earlier value.
     */
    private void parseArticleItem(XmlPullParser xmlPull, ArticleItem item) throws XmlPullParserException, IOException, IMException {
        int forDeadLoop = 0;
        int eventCode = xmlPull.next();
        String name = xmlPull.getName();
        while (eventCode != XmlPullParser.END_TAG
                || !name.equals(ITEM)) {
            forDeadLoop++;
            if (forDeadLoop > 100) {
                throw new IMException(0, "dead loop:parseArticleItem");
            }
            if (name != null && eventCode != XmlPullParser.END_TAG) {
                if (name.equals(TITLE)) {
                    // Moves to the event right after the child's start tag and takes its text.
                    xmlPull.next();
                    item.title = xmlPull.getText();
                } else if (name.equals(SUMMARY)) {
                    xmlPull.next();
                    item.summary = xmlPull.getText();
                } else if (name.equals(SUBTITLE)) {
                    xmlPull.next();
                    item.subTitle = xmlPull.getText();
                } else if (name.equals("img") || name.equals("image")) {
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
                    item.pictureFile = pictureFile;
                }
            }
            eventCode = xmlPull.next();
            name = xmlPull.getName();
        }
    }


}
