/*
 * Maps a message's content-type string to one shared display supplier, built once when the enum
 * singleton initializes. Callers get the same supplier instance for every message of a type, so a
 * supplier must not keep per-message state; the suppliers shown here have no fields.
 */
package com.nd.module_im.im.messageDisplay;

import java.util.HashMap;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public enum ContentSupplierFactory {

	INSTANCE;

	private HashMap<ContentType, IContentSupplier> mDisplayHashMap = new HashMap<ContentType, IContentSupplier>();

	ContentSupplierFactory() {
		mDisplayHashMap.put(ContentType.ARTICLE, new ArticleMessageContentSupplier());
		mDisplayHashMap.put(ContentType.AUDIO, new AudioMessageContentSupplier());
        mDisplayHashMap.put(ContentType.BOX, new BoxMessageContentSupplier());
		mDisplayHashMap.put(ContentType.FILE, new FileMessageContentSupplier());
        mDisplayHashMap.put(ContentType.PICTURE, new PictureMessageContentSupplier());
		mDisplayHashMap.put(ContentType.RICH, new RichMessageContentSupplier());
        mDisplayHashMap.put(ContentType.STREAM, new StreamMessageContentSupplier());
		mDisplayHashMap.put(ContentType.SYSTEM, new SystemMessageContentSupplier());
        // SYSTEM and SYSTEM_P2P are displayed alike, each by its own instance of the system
        // supplier.
        mDisplayHashMap.put(ContentType.SYSTEM_P2P, new SystemMessageContentSupplier());
		mDisplayHashMap.put(ContentType.TEXT, new TextMessageContentSupplier());
        mDisplayHashMap.put(ContentType.VIDEO, new VideoMessageContentSupplier());
        mDisplayHashMap.put(ContentType.LINK, new LinkMessageContentSupplier());
        mDisplayHashMap.put(ContentType.CONTROL, new ControlMessageContentSupplier());
        mDisplayHashMap.put(ContentType.SMILEY, new SmileyMessageContentSupplier());
        mDisplayHashMap.put(ContentType.ASSOCIATE, new AssociateMessageContentSupplier());
		mDisplayHashMap.put(ContentType.UNKNOWN, new UnknownMessageContentSupplier());
	}

	/**
	 * Returns null when the type string matches no ContentType, and also when a matched type has
	 * no entry in the map, so callers must handle null.
	 */
	public IContentSupplier getContentSupplier(ISDPMessage message) {
		String content = message.getContentType();
        ContentType contentType = ContentType.getTypeByString(content);
        if (contentType == null) {
            return null;
        }
		return mDisplayHashMap.get(contentType);
	}
}
