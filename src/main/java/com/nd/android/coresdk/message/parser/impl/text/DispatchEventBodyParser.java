/*
 * Sets the text parser's body type to DispatchMessageBody, which receives the raw string and
 * content type unparsed.
 */
package com.nd.android.coresdk.message.parser.impl.text;

import com.nd.android.coresdk.message.body.impl.cnfMessageBody.DispatchMessageBody;
import com.nd.sdp.imapp.fix.Hack;

public class DispatchEventBodyParser extends BaseTextBodyParser<DispatchMessageBody> {

	public DispatchEventBodyParser() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
