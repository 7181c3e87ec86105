/*
 * Selects SystemMessageBody as the body class the base text parser instantiates and fills with the
 * raw content.
 */
package com.nd.android.coresdk.message.parser.impl.text;

import com.nd.android.coresdk.message.body.impl.systemMessageBody.SystemMessageBody;
import com.nd.sdp.imapp.fix.Hack;

public class SystemBodyParser extends BaseTextBodyParser<SystemMessageBody>{

	public SystemBodyParser() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
