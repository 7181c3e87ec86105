/*
 * Produces TelMessageBody objects by copying the raw content string and content type into a new
 * instance.
 */
package com.nd.android.coresdk.message.parser.impl.text;

import com.nd.android.coresdk.message.body.impl.cnfMessageBody.TelMessageBody;
import com.nd.sdp.imapp.fix.Hack;

public class TelBodyParser extends BaseTextBodyParser<TelMessageBody> {

	public TelBodyParser() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
