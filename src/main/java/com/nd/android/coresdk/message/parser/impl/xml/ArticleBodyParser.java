/*
 * Decodes XML content into an ArticleMessageBody through the base XML parser, keeping the original
 * string too.
 */
package com.nd.android.coresdk.message.parser.impl.xml;

import com.nd.android.coresdk.message.body.impl.ArticleMessageBody;
import com.nd.sdp.imapp.fix.Hack;

public class ArticleBodyParser extends BaseXmlBodyParser<ArticleMessageBody>{

	public ArticleBodyParser() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
