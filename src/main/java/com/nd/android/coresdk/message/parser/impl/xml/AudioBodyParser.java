/*
 * Sets the XML parser's target to AudioBody, which XmlParser fills from the content string.
 */
package com.nd.android.coresdk.message.parser.impl.xml;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.AudioBody;
import com.nd.sdp.imapp.fix.Hack;

public class AudioBodyParser extends BaseXmlBodyParser<AudioBody> {

	public AudioBodyParser() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
