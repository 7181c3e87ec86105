/*
 * Builds a body of type T from a raw string: it creates the body class reflectively, then stores
 * the string unparsed along with the parser's content type. Subclasses only choose T.
 */
package com.nd.android.coresdk.message.parser.impl.text;

import com.nd.android.coresdk.message.body.impl.BaseBody;
import com.nd.android.coresdk.message.parser.impl.BaseBodyParser;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Description :
 *  逻辑最简单的Parser，直接value设置到conent中
 */
public class BaseTextBodyParser<T extends BaseBody> extends BaseBodyParser<T>{

	private Class<T> bodyClass;

	public BaseTextBodyParser() {
		// never runs; only keeps a reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public T parseBody(String content) {
		// The class comes from the runtime subclass once and is cached for later calls.
		if (null == bodyClass) {
			bodyClass = ReflectUtils.getTypicalClass(getClass());
		}
		T body = null;
		try {
			body = bodyClass.newInstance();
			body.setContent(content);
			body.setContentType(mContentType);
		} catch (InstantiationException e) {
			// On either failure the body stays null and null is returned.
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}	
		return body;
	}
}
