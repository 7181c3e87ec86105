// Stand-in for the maker's MAF JSON helper (com.nd.smartcan.commons), not served by any registry.
package com.nd.smartcan.commons.util.language;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The shared Jackson mapper between JSON and Java objects.
 */
public final class Json2Std {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private Json2Std() {
    }

    public static ObjectMapper getObectMapper() {
        return MAPPER;
    }
}
