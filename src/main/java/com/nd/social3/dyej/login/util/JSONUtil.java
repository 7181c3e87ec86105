/*
 * Wraps fastjson so callers convert between JSON text and beans in one place.
 */
package com.nd.social3.dyej.login.util;

import com.alibaba.fastjson.JSON;
import com.nd.sdp.imapp.fix.Hack;

/**
 * JSON转化工具类。
 */
public class JSONUtil {

    public JSONUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * json 转为对象
     */
    public static <T> Object jsonToObj(String jsonStr, Class<T> cls) {
        // Returns Object despite the type parameter, so callers cast the result to the class they
        // passed.
        return JSON.parseObject(jsonStr, cls);
    }

    /**
     * 对象转为 json
     */
    public static <T> String objToJson(T t) {
        return JSON.toJSONString(t);
    }

}
