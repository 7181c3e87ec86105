// Stand-in for the maker's IM plugin SDK (com.nd.android.sdp.im_plugin_sdk), not served by any registry.
package com.nd.android.sdp.im_plugin_sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the implementation of a plugin function by its class name: the class is loaded and made
 * once when it is in the app and implements the function's interface; otherwise there is none.
 */
public enum FutureManager {
    INSTANCE;

    private final Map<String, Object> mFunctions = new ConcurrentHashMap<>();

    public Object getFunction(Class<?> functionInterface, String implClassName) {
        Object cached = mFunctions.get(implClassName);
        if (cached != null) {
            return cached;
        }
        try {
            Class<?> implClass = Class.forName(implClassName);
            if (!functionInterface.isAssignableFrom(implClass)) {
                return null;
            }
            Object impl = implClass.newInstance();
            mFunctions.put(implClassName, impl);
            return impl;
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            return null;
        }
    }
}
