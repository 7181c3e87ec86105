/*
 * Extends Resources over the plugin's AssetManager, so plugin code resolves ids against its own
 * package first and the host's second.
 */
package com.nd.vrstore.vrplayersdk.plugin;

import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * The plugin player's resources: read from the plugin's assets, with the host's display metrics and
 * configuration. A name the plugin lacks is looked up in the host's resources.
 */
public class ResourcesWrapper extends Resources {
    private final Resources mHostResources;
    private final String mHostPackageName;
    private final String mPluginPackageName;

    public ResourcesWrapper(AssetManager assets, Resources hostResources, String hostPackageName, String pluginPackageName) {
        // Sharing the host's metrics and configuration keeps density and locale the same as the
        // host's.
        super(assets, hostResources.getDisplayMetrics(), hostResources.getConfiguration());
        mHostResources = hostResources;
        mHostPackageName = hostPackageName;
        mPluginPackageName = pluginPackageName;
    }

    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        // The defPackage argument is ignored; the name is always looked up in the plugin package
        // first.
        int id = super.getIdentifier(name, defType, mPluginPackageName);
        // 0 means not found, so a name in neither package still returns 0.
        if (id == 0) {
            id = mHostResources.getIdentifier(name, defType, mHostPackageName);
        }
        return id;
    }
}
