/*
 * Decodes an XML string into a body of type T via XmlParser, then keeps the raw string and the
 * parser's content type on the result. Subclasses only choose T.
 */
package com.nd.android.coresdk.message.parser.impl.xml;

import android.text.TextUtils;

import com.nd.android.coresdk.common.tools.xmlUtils.XmlParser;
import com.nd.android.coresdk.message.body.impl.BaseXmlBody;
import com.nd.android.coresdk.message.parser.impl.BaseBodyParser;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.sdp.imapp.fix.Hack;

public class BaseXmlBodyParser<T extends BaseXmlBody> extends BaseBodyParser<T> {

	private Class<T> bodyClass;

	public BaseXmlBodyParser() {
		// never runs; only keeps a reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public T parseBody(String content) {
		T body = null;
		// Null or zero-length content returns null before any reflection or decoding.
		if (TextUtils.isEmpty(content)) {
			return body;
		}
		// body不为空
		if (bodyClass == null) {
			bodyClass = ReflectUtils.getTypicalClass(getClass());
		}
		// 利用XmlParser解析
        body = XmlParser.decode(bodyClass, content);
		// A null decode result skips the setters and is returned as is.
		if (body != null) {
			body.setContent(content);
			body.setContentType(mContentType);
		}
		return body;
	}
}
