/*
 * createObjectMapper returns a new mapper on every call, so configuring one leaves the others
 * untouched.
 */
package com.nd.hy.android.platform.course.data.common;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Makes the mappers of the course data layer; fields the models do not hold are skipped.
 */
public class ObjectMapperFactory {

    public ObjectMapperFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static ObjectMapper createObjectMapper() {
        ObjectMapper objectMapper = new ObjectMapper();
        // Without this, a JSON field absent from the model would make reading fail.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return objectMapper;
    }
}
