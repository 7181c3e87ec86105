/*
 * Converts between objects and JSON text with fastjson, logging failures instead of throwing them.
 */
package com.nd.module_cloudalbum.sdk.util;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.List;

public class FastJsonUtils
{
    private static final String TAG = "FastJsonUtils";


    /**
     * Null gives null, and a String is returned unchanged rather than quoted. Other objects are
     * serialized with null lists written as [] and null strings as empty strings.
     */
    public static String toJson(Object object)
    {
        if (object == null) {
            return null;
        } else if (object instanceof  String) {
            return object.toString();
        }
        return JSON.toJSONString(object,
                SerializerFeature.WriteNullListAsEmpty,
                SerializerFeature.WriteNullStringAsEmpty
        );
    }

    /**
     * Empty input yields a new instance from the no-argument constructor. If parsing or
     * construction fails, the error is logged and null is returned.
     */
    public static <T> T parseObj(String json, Class<T> clazz)
    {
        T obj = null;
        try
        {
            if (TextUtils.isEmpty(json)) {
                obj = clazz.newInstance();
            } else {
                obj = JSON.parseObject(json, clazz);
            }

        } catch (Exception e)
        {
            Log.e(TAG, "parseObj error-->", e);
        }

        return obj;
    }

    /**
     * Empty input gives an empty list, but malformed input is logged and returns null, so callers
     * must handle both cases.
     */
    public static <T> List<T> parseList(String json, Class<T> clazz)
    {

        List<T> list = null;

        if (TextUtils.isEmpty(json)) {
            list = new ArrayList<T>();
        } else {
            try {
                list = JSON.parseArray(json, clazz);
            } catch (Exception e)
            {
                Log.e(TAG, "parseList error-->", e);
            }
        }

        return list;

    }
}
