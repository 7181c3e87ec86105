// Stand-in for the maker's plugin framework (com.nd.hy.android.plugin.frame), not served by any registry.
package com.nd.hy.android.plugin.frame.core;

import com.nd.hy.android.plugin.frame.IPluginApplication;
import com.nd.hy.android.plugin.frame.PluginApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the running plugin applications by app id (an application is in it between start
 * and stop).
 */
public class PluginServices {

    private static final PluginServices INSTANCE = new PluginServices();

    private final Map<String, PluginApplication<?>> mApplications = new HashMap<>();

    public static PluginServices getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends IPluginApplication> PluginApplication<T> getPluginApplication(String appId) {
        return (PluginApplication<T>) mApplications.get(appId);
    }

    public synchronized void register(String appId, PluginApplication<?> application) {
        mApplications.put(appId, application);
    }

    public synchronized void unregister(String appId, PluginApplication<?> application) {
        if (mApplications.get(appId) == application) {
            mApplications.remove(appId);
        }
    }
}
