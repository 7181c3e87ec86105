/*
 * Decodes the XML body of a video message into a VideoMessageImpl, filling in its thumbnail and
 * its video file. parseMessage creates the target, stores the raw text on it and calls the string
 * overload. That overload walks the document with a relaxed pull parser and hands each div start
 * tag to the private overload, which reads img, image and video children until the closing div.
 * Both loops throw IMException after 100 parser events, and parseMessage turns that into a null
 * result.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import android.text.TextUtils;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import nd.sdp.android.im.core.im.fileImpl.VideoFileImpl;
import nd.sdp.android.im.core.im.fileImpl.VideoThumb;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.VideoMessageImpl;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.exception.IMException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class VideoMessageDecoder implements IMessageDecoder{
    public static final String DIV = "div";

    @Override
    public SDPMessageImpl parseMessage(String msg) {
        // The raw text is stored before parsing so the event-limit IMException messages can
        // include it through getRawMessage.
        VideoMessageImpl put = new VideoMessageImpl();
        put.setRawMessage(msg);
        try {
            parseVideoMessage(msg, put);
        } catch (IMException e) {
            e.printStackTrace();
            put = null;
        }
        return put;
    }

    public void parseVideoMessage(String message, VideoMessageImpl msg) throws IMException {
        // With empty input or a null target, nothing is parsed, so parseMessage returns a message
        // with only its raw text set.
        if (TextUtils.isEmpty(message) || msg == null) {
            return;
        }

        try {
            int count = 0;
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setFeature(Xml.FEATURE_RELAXED, true);

            InputStream is = new ByteArrayInputStream(message.getBytes());
            parser.setInput(is, "UTF-8");

            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                count++;
                // The 101st event counted here throws. Events consumed by the div parser are not
                // counted here, since it advances the same parser on its own.
                if (count > 100) {
                    throw new IMException(0, "dead loop:" + msg.getRawMessage());
                }
                switch (event) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if (name != null && name.equalsIgnoreCase(DIV)) {
                            // On return the parser sits on the div's END_TAG, so the next() below
                            // moves past the block.
                            parseVideoMessage(parser, msg);
                        }
                        break;
                    default:
                        break;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("all")
    private static void parseVideoMessage(XmlPullParser parser, VideoMessageImpl msg)
            throws XmlPullParserException, IOException, IMException {
        // Starts at the event after the div start tag. The name is compared only when the event is
        // END_TAG, and end tags always have a name.
        int event = parser.next();
        String videoName = parser.getName();
        int count = 0;
        for (; event != XmlPullParser.END_TAG || !videoName.equals(DIV); event = parser.next(), videoName = parser.getName()) {
            // Example: <div><img/><video/></div> gives img START (1), img END (2), video START (3)
            // and video END (4), and then the div END_TAG ends the loop.
            if (++count > 100) {
                throw new IMException(0, "dead loop:" + msg.getRawMessage());
            }
            // Text and whitespace events have no name, and end tags carry no attributes, so both
            // are skipped.
            if (videoName == null || event == XmlPullParser.END_TAG) {
                continue;
            }
            if (videoName.equals("img") || videoName.equals("image")) {
                VideoThumb ipf = new VideoThumb();
                ipf.setUrl(parser.getAttributeValue("", "src"));
                ipf.setMimeType(parser.getAttributeValue("", "mime"));
                ipf.setWidth(StringUtils.getInt(parser.getAttributeValue("", "width")));
                ipf.setHeight(StringUtils.getInt(parser.getAttributeValue("", "height")));
                ipf.setFilesize(StringUtils.getInt(parser.getAttributeValue("", "size")));
                ipf.setName(parser.getAttributeValue("", "alt"));
                String pictureID = parser.getAttributeValue("", "md5");
                ipf.setMd5(pictureID);
                msg.setThumb(ipf);
                ipf.setMessage(msg);
            }
            if (videoName.equals("video")) {
                VideoFileImpl vf = new VideoFileImpl();
                vf.setUrl(parser.getAttributeValue("", "src"));
                vf.setMimeType(parser.getAttributeValue("", "mime"));
                // A later video tag replaces the file set by an earlier one, just as a later img
                // or image tag replaces the thumb.
                vf.setDuration(StringUtils.getInt(parser.getAttributeValue("", "dura")));
                vf.setFilesize(StringUtils.getInt(parser.getAttributeValue("", "size")));
                vf.setEncoding(parser.getAttributeValue("", "encoding"));
                vf.setWidth(StringUtils.getInt(parser.getAttributeValue("", "width")));
                vf.setHeight(StringUtils.getInt(parser.getAttributeValue("", "height")));
                String pictureID = parser.getAttributeValue("", "md5");
                vf.setMd5(pictureID);
                msg.setFile(vf);
                vf.setMessage(msg);
            }
        }
    }
}
