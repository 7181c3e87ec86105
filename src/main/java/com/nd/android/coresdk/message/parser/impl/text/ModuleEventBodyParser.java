/*
 * Binds the base text parser to ModuleEventMessageBody, so parseBody returns a new instance
 * holding the raw string unparsed.
 */
package com.nd.android.coresdk.message.parser.impl.text;

import com.nd.android.coresdk.message.body.impl.cnfMessageBody.ModuleEventMessageBody;
import com.nd.sdp.imapp.fix.Hack;

public class ModuleEventBodyParser extends BaseTextBodyParser<ModuleEventMessageBody> {

	public ModuleEventBodyParser() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
