/*
 * XML parser yielding ImageBody; the content type and original string are set on each successful
 * decode.
 */
package com.nd.android.coresdk.message.parser.impl.xml;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.ImageBody;
import com.nd.sdp.imapp.fix.Hack;

public class ImageBodyParser extends BaseXmlBodyParser<ImageBody> {

	public ImageBodyParser() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
