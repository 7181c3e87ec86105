/*
 * Decodes XML content into a FileBody using the inherited parseBody, with no added validation.
 */
package com.nd.android.coresdk.message.parser.impl.xml;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.FileBody;
import com.nd.sdp.imapp.fix.Hack;

public class FileBodyParser extends BaseXmlBodyParser<FileBody>{

	public FileBodyParser() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
