// Stand-in for the DroidPlugin plugin host (com.morgoo.*), not served by any registry; obfuscated names as the callers use them.
// A plain host: installed plugins are recorded in the app's files, and no plugin code is loaded into the process.
package com.morgoo.droidplugin.b;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.morgoo.droidplugin.d.e;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Class loaders of installed plugins. */
public class c {
    private static final Map<String, a_2> sLoaders = new ConcurrentHashMap<>();

    /** The plugin's class loader, or null when the plugin is not installed. */
    public static ClassLoader a(String packageName) {
        if (!e.d().isInstalled(packageName)) {
            return null;
        }
        a_2 loader = sLoaders.get(packageName);
        if (loader == null) {
            loader = new a_2(packageName, c.class.getClassLoader());
            sLoaders.put(packageName, loader);
        }
        return loader;
    }

    /** Prepares an activity to host the plugin's package: its class loader is made ready. */
    public static void a(Activity activity, PackageInfo packageInfo) {
        if (packageInfo != null) {
            a(packageInfo.packageName);
        }
    }
}
