/*
 * Decodes XML into a VideoMessageBody and rejects it unless both its image and video parts are
 * present.
 */
package com.nd.android.coresdk.message.parser.impl.xml;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.VideoMessageBody;
import com.nd.sdp.imapp.fix.Hack;

public class VideoBodyParser extends BaseXmlBodyParser<VideoMessageBody>{

	public VideoBodyParser() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public VideoMessageBody parseBody(String content) {
		VideoMessageBody videoBody = super.parseBody(content);
		if (videoBody == null) {
			return null;
		}
		// Example: a decode with no image part returns null, just as a failed decode does.
		if (videoBody.getImageBody() == null
				|| videoBody.getVideoBody() == null) {
			return null;
		}
		return videoBody;
	}
}
