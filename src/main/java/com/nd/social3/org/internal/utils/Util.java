/*
 * Keeps the org service host, read from the component config, in a volatile static field, and
 * parses JSON through one shared Jackson mapper.
 */
package com.nd.social3.org.internal.utils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

import java.io.IOException;

/**
 * Helpers of the org module: the org service host and JSON reading.
 */
public final class Util {

    /**
     * The org component's id in the app's configuration.
     */
    public static final String COMPONENT_ID = "com.nd.social3.orgs";

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static volatile String sHost;

    private Util() {
    }

    /**
     * Reads the org service host from the component's "host" property.
     */
    public static void setupHost() {
        IConfigBean config = AppFactory.instance().getConfigManager().getComponentConfigBean(COMPONENT_ID);
        String host = config == null ? null : config.getProperty("host", null);
        // Surrounding spaces are trimmed. A missing config, a missing property or a blank value
        // all leave the host null, so getHost returns null until setupHost finds one.
        sHost = host == null || host.trim().isEmpty() ? null : host.trim();
    }

    public static String getHost() {
        return sHost;
    }

    public static <T> T json2pojo(String json, Class<T> type) throws IOException {
        // A null text gives null instead of an exception; malformed JSON throws IOException from
        // the mapper.
        if (json == null) {
            return null;
        }
        return MAPPER.readValue(json, type);
    }
}
