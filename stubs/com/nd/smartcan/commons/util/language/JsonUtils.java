// Stand-in for the maker's JSON helper (com.nd.smartcan.commons), not served by any registry; works on Jackson.
package com.nd.smartcan.commons.util.language;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;

import java.io.IOException;
import java.util.List;

/**
 * Converts between JSON text and Java objects with one shared Jackson mapper that ignores unknown
 * fields.
 */
public final class JsonUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JsonUtils() {
    }

    public static <T> T json2pojo(String json, Class<T> clazz) throws IOException {
        return MAPPER.readValue(json, clazz);
    }

    public static <T> List<T> json2list(String json, Class<T> clazz) throws IOException {
        CollectionType type = MAPPER.getTypeFactory().constructCollectionType(List.class, clazz);
        return MAPPER.readValue(json, type);
    }

    public static String obj2json(Object obj) throws IOException {
        return MAPPER.writeValueAsString(obj);
    }

    public static String list2jsonStr(List list) throws IOException {
        return MAPPER.writeValueAsString(list);
    }

    /**
     * The shared mapper that every call of this class uses.
     */
    public static ObjectMapper getInstance() {
        return MAPPER;
    }

    /**
     * A JSON object read into a map of name to value of the given class.
     */
    public static <T> java.util.Map<String, T> json2map(String json, Class<T> clazz) throws IOException {
        com.fasterxml.jackson.databind.JavaType type = MAPPER.getTypeFactory()
                .constructMapType(java.util.LinkedHashMap.class, String.class, clazz);
        return MAPPER.readValue(json, type);
    }
}
