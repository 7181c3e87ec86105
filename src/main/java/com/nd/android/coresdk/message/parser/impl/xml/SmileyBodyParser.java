/*
 * Targets SmileyMessageBody for the base XML parser's reflective decode of the content string.
 */
package com.nd.android.coresdk.message.parser.impl.xml;

import com.nd.android.coresdk.message.body.impl.SmileyMessageBody;
import com.nd.sdp.imapp.fix.Hack;

public class SmileyBodyParser extends BaseXmlBodyParser<SmileyMessageBody> {

	public SmileyBodyParser() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
