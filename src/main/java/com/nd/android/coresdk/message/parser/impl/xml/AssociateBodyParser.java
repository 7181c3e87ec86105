/*
 * XML parser for AssociateMessageBody; empty content or a failed decode gives null instead of a
 * body.
 */
package com.nd.android.coresdk.message.parser.impl.xml;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.AssociateMessageBody;
import com.nd.sdp.imapp.fix.Hack;

public class AssociateBodyParser extends BaseXmlBodyParser<AssociateMessageBody> {

	public AssociateBodyParser() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
