/*
 * Maps each message content type to one shared summary renderer, held by the single enum constant.
 * The enum constructor fills the table once when the class is initialized, and getRenderer turns
 * the message's content-type string into a ContentType and looks it up. For a given type, callers
 * get back the same renderer object on every call, so any state a renderer kept would be shared
 * across all messages of that type.
 */
package com.nd.module_im.im.render;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 按消息的ContentType获取对应的消息内容渲染器
 */
public enum MessageRenderRegistry {
    /**
     * The singleton renderer registry
     */
    INSTANCE;
    /**
     * {@link HashMap}存储ContentType和对应的消息内容渲染器
     */
    private HashMap<ContentType, MessageRenderer> renderers;

    /**
     * SYSTEM and SYSTEM_P2P each get their own SystemRenderer instance, and CONTROL messages go to
     * ShakeRenderer. A type left out of this table gets null from getRenderer, not the UNKNOWN
     * renderer.
     */
    MessageRenderRegistry() {
        renderers = new HashMap<>();
        renderers.put(ContentType.ARTICLE, new ArticleMessageSummary());
        renderers.put(ContentType.AUDIO, new AudioMessageSummary());
        renderers.put(ContentType.BOX, new BoxMessageSummary());
        renderers.put(ContentType.FILE, new FileRenderer());
        renderers.put(ContentType.DIRECTORY, new DirectoryRenderer());
        renderers.put(ContentType.PICTURE, new PictureRenderer());
        renderers.put(ContentType.RICH, new RichRenderer());
        renderers.put(ContentType.STREAM, new StreamRenderer());
        renderers.put(ContentType.SYSTEM, new SystemRenderer());
        renderers.put(ContentType.SYSTEM_P2P, new SystemRenderer());
        renderers.put(ContentType.TEXT, new TextRenderer());
        renderers.put(ContentType.VIDEO, new VideoRenderer());
        renderers.put(ContentType.LINK, new LinkRenderer());
        renderers.put(ContentType.CONTROL, new ShakeRenderer());
        renderers.put(ContentType.SMILEY, new SmileyRenderer());
        renderers.put(ContentType.ASSOCIATE, new AssociateMessageSummary());
        renderers.put(ContentType.UNKNOWN, new UnknownRenderer());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Get the renderer by ContentType
     *
     * @param message 待渲染的消息
     * @return The content renderer for the message's content type, or null if there is none
     */
    public MessageRenderer getRenderer(final ISDPMessage message) {
        // The message must be non-null because getContentType is called on it directly. When
        // getTypeByString yields null, the method returns null without a lookup.
        ContentType contentType = ContentType.getTypeByString(message.getContentType());
        return contentType == null ? null : renderers.get(contentType);
    }
}
