/*
 * Round-trips message bodies: MessageEncoder writes picture, link and video XML, and the matching
 * decoders parse it back into message objects whose fields are compared one by one. Box bodies are
 * parsed from literal XML, and ContentType and MessageEntity lookups are checked against their
 * strings and URIs. The last test stores a picture message's key through PictureKeyTableOperator.
 * That write runs on the SDK's database executor, so the test waits on the same executor before
 * reading the key back.
 */
package nd.sdp.android.im.core.im.messageCodec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nd.android.coresdk.common.SDKThreadsPool;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.fileImpl.VideoFileImpl;
import nd.sdp.android.im.core.im.fileImpl.VideoThumb;
import nd.sdp.android.im.core.im.imCore.messageParser.BoxMessageDecoder;
import nd.sdp.android.im.core.im.imCore.messageParser.LinkMessageDecoder;
import nd.sdp.android.im.core.im.imCore.messageParser.PictureMessageDecoder;
import nd.sdp.android.im.core.im.imCore.messageParser.VideoMessageDecoder;
import nd.sdp.android.im.core.im.messageImpl.BoxMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.LinkMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.VideoMessageImpl;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Message bodies the SDK writes (MessageEncoder) are read back by its decoders into messages, and a
 * picture message's key is stored in and read from the conversation's picture table.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCodecTest {

    @Test
    public void aPictureBodyIsDecodedIntoItsMessage() {
        PictureFileImpl picture = new PictureFileImpl();
        picture.setUrl("dentry://pic1");
        picture.setMd5("abc");
        picture.setMimeType("image/png");
        picture.setWidth(640);
        picture.setHeight(480);
        picture.setFilesize(2048);
        picture.setName("cat.png");
        // The encoder turns the picture file's fields into the XML body that the decoder below
        // reads.
        String xml = MessageEncoder.createImageXml(picture);

        PictureMessageImpl msg = (PictureMessageImpl) new PictureMessageDecoder().parseMessage(xml);
        // The decoder keeps the whole XML body as the message's raw text.
        assertEquals(xml, msg.getRawMessage());
        // The content type set by the decoder is the picture type's string ("img/xml", as asserted
        // further down).
        assertEquals(ContentType.PICTURE, ContentType.getTypeByString(msg.getContentType()));
        PictureFileImpl decoded = msg.getOriPicture();
        assertEquals("dentry://pic1", decoded.getUrl());
        assertEquals("image/png", decoded.getMimeType());
        assertEquals(640, decoded.getWidth());
        assertEquals(480, decoded.getHeight());
        assertEquals(2048, decoded.getFilesize());
        assertEquals("cat.png", decoded.getName());
        assertEquals("abc", decoded.getMd5());
    }

    @Test
    public void linkAndVideoBodiesRoundTrip() {
        LinkMessageImpl link = new LinkMessageImpl();
        link.setUrl("http://example.org/a");
        link.setTitle("A title");
        link.setSummary("Some words");
        link.setFrom("news");
        // A link's url, title, summary and from fields are written to XML and read back unchanged.
        LinkMessageImpl readLink = (LinkMessageImpl) new LinkMessageDecoder()
                .parseMessage(MessageEncoder.createLinkXml(link));
        assertEquals("http://example.org/a", readLink.getUrl());
        assertEquals("A title", readLink.getTitle());
        assertEquals("Some words", readLink.getSummary());
        assertEquals("news", readLink.getFrom());

        VideoMessageImpl video = new VideoMessageImpl();
        VideoThumb thumb = new VideoThumb();
        thumb.setUrl("dentry://thumb");
        thumb.setWidth(320);
        thumb.setHeight(240);
        video.setThumb(thumb);
        VideoFileImpl file = new VideoFileImpl();
        file.setUrl("dentry://video");
        file.setDuration(12);
        file.setFilesize(99999);
        video.setFile(file);
        // The thumb and the video file each keep their URL and sizes through the body, and the
        // file also keeps its duration.
        VideoMessageImpl readVideo = (VideoMessageImpl) new VideoMessageDecoder()
                .parseMessage(MessageEncoder.createVideoXml(video));
        assertEquals("dentry://thumb", readVideo.getThumb().getUrl());
        assertEquals(320, readVideo.getThumb().getWidth());
        assertEquals("dentry://video", readVideo.getVideoFile().getUrl());
        assertEquals(12, readVideo.getVideoFile().getDuration());
        assertEquals(99999, readVideo.getVideoFile().getFilesize());
    }

    @Test
    public void aBoxBodyGivesItsReplaceIdAndBubbleStyle() {
        BoxMessageImpl box = (BoxMessageImpl) new BoxMessageDecoder().parseMessage(
                "<box data-replaceid=\"r7\" style=\"display:table-cell\"><div>hi</div></box>");
        assertEquals("r7", box.getReplaceId());
        assertTrue(box.isDisplayInBubble());
        BoxMessageImpl plain = (BoxMessageImpl) new BoxMessageDecoder().parseMessage("<box><div>hi</div></box>");
        // With no style attribute, the box is not shown in a bubble.
        assertFalse(plain.isDisplayInBubble());
    }

    @Test
    public void contentTypesAndEntitiesFollowTheirStringsAndUris() {
        assertEquals(ContentType.PICTURE, ContentType.getTypeByString("img/xml"));
        assertEquals(ContentType.SYSTEM, ContentType.getTypeByString("ntf/json"));
        // An unknown content-type string gives null, not a default type.
        assertNull(ContentType.getTypeByString("nothing/here"));
        assertEquals(MessageEntity.PERSON, MessageEntity.getType("10086"));
        assertEquals(MessageEntity.FILE_ASSISTANT, MessageEntity.getType("281474976720003"));
        assertEquals(MessageEntity.APP_AGENT, MessageEntity.getType("281474976720100"));
        // With the group flag set, a plain number like "42" maps to GROUP instead of PERSON.
        assertEquals(MessageEntity.GROUP, MessageEntity.getType("42", true));
        // APP_AGENT's numeric value is at least 4.
        assertTrue(MessageEntity.getType("281474976720100").getValue() >= 4);
    }

    @Test
    public void aPictureMessageKeyIsSavedForItsConversation() throws Exception {
        PictureMessageImpl msg = new PictureMessageImpl();
        msg.setConversationId("conv-9");
        msg.setTime(77);
        PictureFileImpl picture = new PictureFileImpl();
        picture.setUrl("dentry://pic9");
        picture.setName("dog.jpg");
        picture.setFilesize(10);
        // A full image sets the stored key's hasOrigin to 1, as asserted below.
        picture.setFullImage(true);
        msg.setFile(picture);

        // The save runs on the database executor; the empty task submitted after it is awaited (up
        // to 10 seconds) so the read does not run before the save. This relies on that executor
        // running tasks in the order they are given.
        PictureKeyTableOperator.savePictureKey(msg);
        SDKThreadsPool.getDbExecutor().submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get(10, TimeUnit.SECONDS);

        List<PictureKeyMessage> keys = PictureKeyTableOperator.getPictureKeyList("conv-9", 0, 10);
        assertNotNull(keys);
        assertEquals(1, keys.size());
        // A key is stored under the message's local id and keeps the picture URL and the message
        // time (77).
        assertEquals(msg.getLocalMsgID(), keys.get(0).getPictureId());
        assertEquals("dentry://pic9", keys.get(0).getUrl());
        assertEquals(77, keys.get(0).getTime());
        assertEquals(1, keys.get(0).getHasOrigin());
        // The URL ending ".MP4?a=1" counts as a video, so the check ignores letter case and the
        // query string.
        assertTrue(PictureKeyTableOperator.isVideo("http://x/y.MP4?a=1"));
    }
}
