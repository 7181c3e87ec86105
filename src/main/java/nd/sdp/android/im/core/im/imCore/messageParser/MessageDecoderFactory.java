/*
 * Maps message content types to the parser that decodes them. The static block registers the
 * built-in types; some share one parser class, such as text/plain and text/xml, or image/xml and
 * img/xml. registerMessageParser refuses null or already-registered types, so a mapping can never
 * be replaced. getDecoder looks up the parser and returns null when none matches.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.sdk.exception.IMException;

public enum MessageDecoderFactory {

	instance;

	// 所有支持的消息类型
	private ArrayList<String> mUsingTypes = new ArrayList<String>();
	ConcurrentHashMap<String, MessageParser> parsers = new ConcurrentHashMap<String, MessageParser>();

	static {
		try {
			MessageDecoderFactory.instance.registerMessageParser("text/plain",
					new TextPlainParser());
			MessageDecoderFactory.instance.registerMessageParser("text/xml",
					new TextPlainParser());
			MessageDecoderFactory.instance.registerMessageParser("audio/xml",
					new AudioXmlParser());
			MessageDecoderFactory.instance.registerMessageParser("image/xml",
					new ImageXmlParser());
			MessageDecoderFactory.instance.registerMessageParser("img/xml",
					new ImageXmlParser());
			MessageDecoderFactory.instance.registerMessageParser("file/xml",
					new FileXmlParser());
			MessageDecoderFactory.instance.registerMessageParser("ntf/json",
					new NtfJsonParser());
			MessageDecoderFactory.instance.registerMessageParser("ctl/json",
					new CtlJsonParser());
			MessageDecoderFactory.instance.registerMessageParser("article/xml",
					new ArticleXmlParser());
			MessageDecoderFactory.instance.registerMessageParser("event/json",
					new EventJsonParser());
			MessageDecoderFactory.instance.registerMessageParser("box/xml",
			new BoxXmlParser());
			MessageDecoderFactory.instance.registerMessageParser("folder/xml",
 					new FolderXmlParser());
			MessageDecoderFactory.instance.registerMessageParser("docsync/json",
 					new DocSyncJsonParser());
			MessageDecoderFactory.instance.registerMessageParser("stream/xml",
 					new StreamXmlParser());
			MessageDecoderFactory.instance.registerMessageParser("rich/xml",
 					new RichXmlParser());
			MessageDecoderFactory.instance.registerMessageParser("tel/json",
 					new TelJsonParser());

			MessageDecoderFactory.instance.registerMessageParser("link/xml",
					new LinkXmlParser());

			MessageDecoderFactory.instance.registerMessageParser("video/xml",
					new VideoXmlParser());
		} catch (IMException e1) {
			e1.printStackTrace();
		}

	}

	public void registerMessageParser(String contentType, MessageParser parser)
			throws IMException {
		// isValidType returns false for null or a type already in mUsingTypes. For example,
		// registering "text/plain" a second time throws IMException code 21.
		if (!isValidType(contentType)) {
			throw new IMException(21, "invalid content type:" + contentType);
		}
		mUsingTypes.add(contentType);
		parsers.put(contentType, parser);

	}

	private boolean isValidType(String contentType) {
		boolean isValid = false;
		if (contentType != null) {

			if (mUsingTypes == null)
				isValid = true;
			else {
				if (!mUsingTypes.contains(contentType))
					isValid = true;

			}
		}
		return isValid;
	}

	public MessageParser getDecoder(String contentType) {
		MessageParser messageParser = null;

		// Checking for null first matters because ConcurrentHashMap throws on a null key. Both a
		// null type and an unregistered type give null.
		if (contentType != null && parsers.containsKey(contentType)) {
			messageParser = parsers.get(contentType);
		}

		return messageParser;

	}
}
