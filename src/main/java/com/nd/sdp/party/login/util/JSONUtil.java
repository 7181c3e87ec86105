/*
 * Thin static wrappers over fastjson that turn JSON text into objects or lists, and objects back
 * into JSON text.
 */
package com.nd.sdp.party.login.util;

import com.alibaba.fastjson.JSON;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class JSONUtil {
    public JSONUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static <T> List<T> jsonToList(String tString, Class<T> pojoClass) {
        return JSON.parseArray(tString, pojoClass);
    }

    /**
     * Returns Object rather than T, so callers must cast the result to the class they asked for.
     */
    public static <T> Object jsonToObj(String jsonString, Class<T> pojo) {
        return JSON.parseObject(jsonString, pojo);
    }

    public static <T> String objToJson(T t) {
        return JSON.toJSONString(t);
    }
}
