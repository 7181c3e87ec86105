// Stand-in for the maker's commons library (com.nd.hy.android.commons), not served by any registry.
package com.nd.hy.android.commons.data;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The shared Jackson mapper; fields a model does not hold are skipped.
 */
public final class ObjectMapperUtils {

    private static final ObjectMapper sMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private ObjectMapperUtils() {
    }

    public static ObjectMapper getMapperInstance() {
        return sMapper;
    }

    /**
     * The Jackson type of a generic container, e.g. (ArrayList.class, Question.class) for a list of questions.
     */
    public static com.fasterxml.jackson.databind.JavaType constructParametricType(Class<?> parametrized, Class<?>... parameterClasses) {
        return sMapper.getTypeFactory().constructParametricType(parametrized, parameterClasses);
    }
}
