// Stand-in for the maker's MAF HTTP settings (com.nd.smartcan.frame), not served by any registry.
package com.nd.smartcan.frame.dao;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Named arguments of the app's requests, mostly service base URLs such as "ContentBaseUrl"; a
 * "${Name}" in a ClientResource URI is filled from here.
 */
public final class GlobalHttpConfig {

    private static final Map<String, Object> ARGUMENTS = new ConcurrentHashMap<String, Object>();

    private GlobalHttpConfig() {
    }

    /**
     * Sets an argument; a null value removes it.
     */
    public static void bindArgument(String name, Object value) {
        if (value == null) {
            ARGUMENTS.remove(name);
        } else {
            ARGUMENTS.put(name, value);
        }
    }

    /**
     * The argument's value, or null when it was never set.
     */
    public static Object getArgument(String name) {
        return name == null ? null : ARGUMENTS.get(name);
    }
}
