/*
 * Chooses FolderBody as the decode target of the base XML parser, which also stores the raw
 * string.
 */
package com.nd.android.coresdk.message.parser.impl.xml;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.FolderBody;
import com.nd.sdp.imapp.fix.Hack;

public class FolderBodyParser extends BaseXmlBodyParser<FolderBody> {

	public FolderBodyParser() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
