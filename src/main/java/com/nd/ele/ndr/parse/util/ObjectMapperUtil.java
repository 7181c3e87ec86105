/*
 * Keeps one lazily created Jackson ObjectMapper for the whole process, set so that JSON fields
 * missing from the model classes don't fail parsing.
 */
package com.nd.ele.ndr.parse.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class ObjectMapperUtil {

    private static ObjectMapper sMapper;

    /**
     * One shared mapper that ignores unknown properties of the server's bodies.
     */
    public static synchronized ObjectMapper getMapperInstance() {
        // The synchronized method creates the mapper once even with concurrent first callers;
        // every later call returns the same instance, so any change to its configuration affects
        // all users.
        if (sMapper == null) {
            sMapper = new ObjectMapper();
            sMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        }
        return sMapper;
    }
}
