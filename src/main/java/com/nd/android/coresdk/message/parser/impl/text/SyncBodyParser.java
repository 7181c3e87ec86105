/*
 * Text parser whose output type is SyncMessageBody; the content string is stored without any
 * parsing.
 */
package com.nd.android.coresdk.message.parser.impl.text;

import com.nd.android.coresdk.message.body.impl.cnfMessageBody.SyncMessageBody;
import com.nd.sdp.imapp.fix.Hack;

public class SyncBodyParser extends BaseTextBodyParser<SyncMessageBody>{

	public SyncBodyParser() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
