/*
 * Builds, once for the process, a lookup from content type strings to parsers. Two registration
 * routes wrap different sources in the same IMessageParser interface: a decoder object is called
 * directly, while a message class is instantiated fresh for each body and handed the raw text.
 * MessageDecoder asks getParser for the header's content type and falls back to a custom message
 * when the answer is null.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.im.messageImpl.ArticleMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.AssociateMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.AudioMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.DirectoryMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.DispatchMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.FileMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.ModuleEventMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.RichMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SmileyMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.StreamMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SyncMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TelMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;

/**
 * The parser of each content type: the kinds with their own decoder (picture, article, box, link,
 * video) go through it; the others are their message class holding the body, which reads it.
 */
public enum MessageParserFactory {
    instance;

    /**
     * Filled only in the constructor; the concurrent map serves lookups from several threads.
     */
    private final Map<String, IMessageParser> mParsers = new ConcurrentHashMap<>();

    MessageParserFactory() {
        register(ContentType.PICTURE.getStringValue(), new PictureMessageDecoder());
        // A second type string mapped to its own picture decoder instance, so bodies under either
        // string decode alike.
        register("img/xml", new PictureMessageDecoder());
        register(ContentType.ARTICLE.getStringValue(), new ArticleMessageDecoder());
        register(ContentType.BOX.getStringValue(), new BoxMessageDecoder());
        register(ContentType.LINK.getStringValue(), new LinkMessageDecoder());
        register(ContentType.VIDEO.getStringValue(), new VideoMessageDecoder());
        register(ContentType.TEXT.getStringValue(), TextMessageImpl.class);
        // Likewise, this type string also yields a TextMessageImpl.
        register("text/xml", TextMessageImpl.class);
        register(ContentType.AUDIO.getStringValue(), AudioMessageImpl.class);
        register(ContentType.FILE.getStringValue(), FileMessageImpl.class);
        register(ContentType.SYSTEM.getStringValue(), SystemMessageImpl.class);
        register(ContentType.CONTROL.getStringValue(), ControlMessageImpl.class);
        register(ContentType.DIRECTORY.getStringValue(), DirectoryMessageImpl.class);
        register(ContentType.STREAM.getStringValue(), StreamMessageImpl.class);
        register(ContentType.RICH.getStringValue(), RichMessageImpl.class);
        register(ContentType.SMILEY.getStringValue(), SmileyMessageImpl.class);
        register(ContentType.ASSOCIATE.getStringValue(), AssociateMessageImpl.class);
        register(ModuleEventMessageImpl.CONTENT_TYPE, ModuleEventMessageImpl.class);
        register(DispatchMessageImpl.CONTENT_TYPE, DispatchMessageImpl.class);
        // These two types are registered by literal strings rather than by a constant.
        register("tel/json", TelMessageImpl.class);
        register("docsync/json", SyncMessageImpl.class);
    }

    /**
     * One decoder instance serves every body of its type, and its result, null included, is passed
     * through unchanged.
     */
    private void register(String type, final IMessageDecoder decoder) {
        mParsers.put(type, new IMessageParser() {
            @Override
            public SDPMessageImpl decodeMessage(String content) {
                return decoder.parseMessage(content);
            }
        });
    }

    /**
     * Each call makes a new message through the class's no-argument constructor, so every
     * registered class needs an accessible one.
     */
    private void register(String type, final Class<? extends SDPMessageImpl> messageClass) {
        mParsers.put(type, new IMessageParser() {
            @Override
            public SDPMessageImpl decodeMessage(String content) {
                try {
                    SDPMessageImpl message = messageClass.newInstance();
                    // Only the body is stored, without the headers; the caller sets the server
                    // fields afterwards.
                    message.setRawMessage(content);
                    return message;
                } catch (InstantiationException | IllegalAccessException e) {
                    // A class that can't be instantiated yields null, which MessageDecoder treats
                    // as an undecodable body and drops.
                    return null;
                }
            }
        });
    }

    /** The parser of the content type; null for a type this SDK does not know. */
    public IMessageParser getParser(String contentType) {
        // The lookup matches the exact string, so a header differing in case or spacing gets no
        // parser.
        return contentType == null ? null : mParsers.get(contentType);
    }
}
