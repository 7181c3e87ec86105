/*
 * Checks that the text parser keeps content and type as given. Also checks that the video parser
 * returns a body only when the XML holds both an image and a video element, and returns null for
 * anything else.
 */
package com.nd.android.coresdk.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.VideoMessageBody;
import com.nd.android.coresdk.message.parser.impl.text.TextBodyParser;
import com.nd.android.coresdk.message.parser.impl.xml.VideoBodyParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Body parsers turn a message's content into its typed body.
 */
@RunWith(RobolectricTestRunner.class)
public class BodyParserTest {

    @Test
    public void textContentIsKeptWithItsType() {
        TextBodyParser parser = new TextBodyParser();
        parser.setContentType("text/plain");
        TextMessageBody body = parser.parseBody("hello");
        assertEquals("hello", body.getContent());
        assertEquals("text/plain", body.getContentType());
    }

    @Test
    public void videoXmlNeedsBothItsImageAndItsVideo() {
        VideoBodyParser parser = new VideoBodyParser();
        parser.setContentType("video/mp4");
        String xml = "<video><img src=\"a.jpg\"/><video src=\"a.mp4\"/></video>";
        VideoMessageBody body = parser.parseBody(xml);
        assertNotNull(body);
        assertNotNull(body.getImageBody());
        assertNotNull(body.getVideoBody());
        // The content keeps the whole XML string, not just the sources of its elements.
        assertEquals(xml, body.getContent());
        assertEquals("video/mp4", body.getContentType());

        // A missing video element, text that is not XML, and an empty string all give null rather
        // than throwing.
        assertNull(parser.parseBody("<video><img src=\"a.jpg\"/></video>"));
        assertNull(parser.parseBody("not xml"));
        assertNull(parser.parseBody(""));
    }
}
