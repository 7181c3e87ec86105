/*
 * Makes the base text parser produce RichMessageBody instances that hold the raw string and
 * content type.
 */
package com.nd.android.coresdk.message.parser.impl.text;

import com.nd.android.coresdk.message.body.impl.RichMessageBody;
import com.nd.sdp.imapp.fix.Hack;

public class RichBodyParser extends BaseTextBodyParser<RichMessageBody> {

	public RichBodyParser() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
