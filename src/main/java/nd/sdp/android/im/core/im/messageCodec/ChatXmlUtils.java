/*
 * Pull-parses a message body to read attributes from one element; nothing is kept between calls.
 */
package nd.sdp.android.im.core.im.messageCodec;

import android.text.TextUtils;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;

/**
 * Reads a message body's XML.
 */
public final class ChatXmlUtils {

    private ChatXmlUtils() {
    }

    /**
     * The values of the given attributes of the first element named tag, in the order of attrs
     * (null for an attribute it lacks); null when the body is empty, malformed or has no such
     * element.
     */
    public static String[] getAttributeValueByTag(String data, String tag, String[] attrs) {
        if (TextUtils.isEmpty(data) || tag == null || attrs == null) {
            return null;
        }
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            // Relaxed mode lets loosely formed markup still be read.
            parser.setFeature(Xml.FEATURE_RELAXED, true);
            parser.setInput(new StringReader(data));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // The tag name matches without regard to case, and only the first match counts;
                // e.g. tag "img" matches IMG.
                if (event == XmlPullParser.START_TAG && tag.equalsIgnoreCase(parser.getName())) {
                    String[] values = new String[attrs.length];
                    for (int i = 0; i < attrs.length; i++) {
                        values[i] = parser.getAttributeValue("", attrs[i]);
                    }
                    // Returns at the first matching start tag without reading the rest of the
                    // body.
                    return values;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // A parse error ends the search, and the method returns null instead of throwing.
            e.printStackTrace();
        }
        return null;
    }
}
