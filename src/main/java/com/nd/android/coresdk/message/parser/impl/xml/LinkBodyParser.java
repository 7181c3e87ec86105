/*
 * Decodes XML content into a LinkMessageBody, returning null when the content is empty or decoding
 * fails.
 */
package com.nd.android.coresdk.message.parser.impl.xml;

import com.nd.android.coresdk.message.body.impl.LinkMessageBody;
import com.nd.sdp.imapp.fix.Hack;

public class LinkBodyParser extends BaseXmlBodyParser<LinkMessageBody> {

	public LinkBodyParser() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
