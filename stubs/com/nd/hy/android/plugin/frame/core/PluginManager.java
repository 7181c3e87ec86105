// Stand-in for the maker's plugin framework (com.nd.hy.android.plugin.frame), not served by any registry.
package com.nd.hy.android.plugin.frame.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The plugins loaded into one host, in configuration order.
 */
public class PluginManager {

    private final List<Plugin> mPlugins = new ArrayList<>();

    public List<Plugin> getPluginList() {
        return new ArrayList<>(mPlugins);
    }

    public Plugin getPlugin(String id) {
        for (Plugin plugin : mPlugins) {
            if (id != null && id.equals(plugin.getId())) {
                return plugin;
            }
        }
        return null;
    }

    public void add(Plugin plugin) {
        mPlugins.add(plugin);
    }

    public void clear() {
        mPlugins.clear();
    }
}
