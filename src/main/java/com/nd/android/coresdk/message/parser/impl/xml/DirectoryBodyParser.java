/*
 * Binds the XML parser to DirectoryMessageBody, so decoding targets that class and null signals
 * empty or undecodable content.
 */
package com.nd.android.coresdk.message.parser.impl.xml;

import com.nd.android.coresdk.message.body.impl.DirectoryMessageBody;
import com.nd.sdp.imapp.fix.Hack;

public class DirectoryBodyParser extends BaseXmlBodyParser<DirectoryMessageBody> {

	public DirectoryBodyParser() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
