/*
 * Thin static wrappers over fastjson that parse a string into one object or a typed list and
 * serialise any object back to JSON text.
 */
package com.nd.sdp.party.location.util;

import com.alibaba.fastjson.JSON;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class JSONUtil {
	public JSONUtil() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Returns Object rather than T, so callers must cast the result.
	 */
	public static <T> Object json2Obj(String jsonStr, Class<T> clazz) {
		return JSON.parseObject(jsonStr, clazz);
	}

	public static <T> List<T> json2List(String jsonStr, Class<T> clazz) {
		return JSON.parseArray(jsonStr, clazz);
	}
	
	public static <T> String obj2JSON(T content) {
		return JSON.toJSONString(content);
	}
}
