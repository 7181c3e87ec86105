/*
 * XML parser for BoxMessageBody, decoded from the content string and returned with that string
 * attached.
 */
package com.nd.android.coresdk.message.parser.impl.xml;

import com.nd.android.coresdk.message.body.impl.BoxMessageBody;
import com.nd.sdp.imapp.fix.Hack;

public class BoxBodyParser extends BaseXmlBodyParser<BoxMessageBody> {

	public BoxBodyParser() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
