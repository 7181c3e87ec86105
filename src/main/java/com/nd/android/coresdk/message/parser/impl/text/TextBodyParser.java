/*
 * Text parser for TextMessageBody; parseBody yields null when reflective instantiation of that
 * class fails.
 */
package com.nd.android.coresdk.message.parser.impl.text;

import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.sdp.imapp.fix.Hack;

public class TextBodyParser extends BaseTextBodyParser<TextMessageBody> {

	public TextBodyParser() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
