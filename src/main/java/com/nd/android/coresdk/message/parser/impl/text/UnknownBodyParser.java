/*
 * Wraps content in an UnknownMessageBody unchanged, using the same reflective path as the other
 * text parsers.
 */
package com.nd.android.coresdk.message.parser.impl.text;

import com.nd.android.coresdk.message.body.impl.UnknownMessageBody;
import com.nd.sdp.imapp.fix.Hack;

public class UnknownBodyParser extends BaseTextBodyParser<UnknownMessageBody> {

	public UnknownBodyParser() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
