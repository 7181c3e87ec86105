// Stand-in for the DroidPlugin plugin host (com.morgoo.*), not served by any registry; the callers had the
// host's shrunk names, so classes and members carry plain names from their use (packages stay as the callers had them).
// A plain host: installed plugins are recorded in the app's files, and no plugin code is loaded into the process.
package com.morgoo.droidplugin.b;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.morgoo.droidplugin.d.PluginPackageManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Class loaders of installed plugins. */
public class PluginProcessManager {
    private static final Map<String, PluginClassLoader> sLoaders = new ConcurrentHashMap<>();

    /** The plugin's class loader, or null when the plugin is not installed. */
    public static ClassLoader getPluginClassLoader(String packageName) {
        if (!PluginPackageManager.getInstance().isInstalled(packageName)) {
            return null;
        }
        PluginClassLoader loader = sLoaders.get(packageName);
        if (loader == null) {
            loader = new PluginClassLoader(packageName, PluginProcessManager.class.getClassLoader());
            sLoaders.put(packageName, loader);
        }
        return loader;
    }

    /** Prepares an activity to host the plugin's package: its class loader is made ready. */
    public static void preparePlugin(Activity activity, PackageInfo packageInfo) {
        if (packageInfo != null) {
            getPluginClassLoader(packageInfo.packageName);
        }
    }
}
