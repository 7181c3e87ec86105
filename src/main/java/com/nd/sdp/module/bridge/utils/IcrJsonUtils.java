/*
 * JSON helpers that never throw: each conversion catches any exception, logs it together with the
 * input and returns null. createFromJson with a JavaType and getParametricType use the locally
 * configured ObjectMapper, while toJson, createFromJson with a Class and createMapFromJson
 * delegate to the JsonUtils library singleton. Loading the class also sets NON_NULL inclusion on
 * that singleton.
 */
package com.nd.sdp.module.bridge.utils;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * 包含Json的解析与字符串化, 依赖 Jackson 库
 */
public final class IcrJsonUtils {

    private static final String TAG = "JSON工具";

    private IcrJsonUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Must stay declared before the static block below, which configures this shared mapper once
     * when the class loads.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper();

    static {
        // 当反序列化JSON时，未知属性会引起的反序列化被打断，这里我们禁用它
        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        //当对一个空对象进行序列化时不会抛出失败
        objectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        // 使JSON字符串化时候的日期格式变成我们想要的格式
        objectMapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd"));
        //设置默认的序列化属性非空
        JsonUtils.getInstance().setSerializationInclusion(JsonInclude.Include.NON_NULL);

    }

    public static String toJson(Object obj) {
        String msg = null;
        try {
            msg = JsonUtils.obj2json(obj);
        } catch (Exception e) {
            LogUtils.e(TAG, "Object to json failed, obj = " + obj.toString());
        }
        return msg;
    }

    /**
     * Pairs with getParametricType for generic targets, e.g. getParametricType(List.class,
     * Foo.class) yields the List<Foo> type this parses into; a null result means parsing failed.
     */
    public static <T> T createFromJson(String message, JavaType javaType) {
        T object = null;
        try {
            object = objectMapper.readValue(message, javaType);
        } catch (Exception e) {
            LogUtils.e(TAG, "createFromJson failed\n" + Log.getStackTraceString(e) + "\nmessage = " + message);
        }
        return object;
    }

    public static <T> T createFromJson(String message, Class<T> tClass) {
        T object = null;
        try {
            object = JsonUtils.json2pojo(message, tClass);
        } catch (Exception e) {
            LogUtils.e(TAG, "createFromJson failed\n" + Log.getStackTraceString(e) + "\nmessage = " + message);
        }
        return object;
    }

    public static <T> Map<String, T> createMapFromJson(String message, Class<T> tClass) {
        Map<String, T> map = null;
        try {
            map = JsonUtils.json2map(message, tClass);
        } catch (Exception e) {
            LogUtils.e(TAG, "createMapFromJson failed\n" + Log.getStackTraceString(e) + "\nmessage = " + message);
        }
        return map;
    }

    /**
     * Each element class fills one type parameter in order, so Map.class, String.class,
     * Integer.class describes Map<String, Integer>.
     */
    public static JavaType getParametricType(Class<?> collectionClass, Class<?>... elementClasses) {
        return objectMapper.getTypeFactory().constructParametricType(collectionClass, elementClasses);
    }
}
