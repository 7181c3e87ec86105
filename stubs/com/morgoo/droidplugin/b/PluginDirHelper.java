// Stand-in for the DroidPlugin plugin host (com.morgoo.*), not served by any registry; the callers had the
// host's shrunk names, so classes and members carry plain names from their use (packages stay as the callers had them).
// A plain host: installed plugins are recorded in the app's files, and no plugin code is loaded into the process.
package com.morgoo.droidplugin.b;

import android.content.Context;

import java.io.File;

/** Where the host keeps an installed plugin's files. */
public class PluginDirHelper {

    static File pluginDir(Context context, String packageName) {
        return new File(context.getDir("droidplugin", Context.MODE_PRIVATE), packageName);
    }

    /** The installed plugin's APK. */
    public static String getPluginApkFile(Context context, String packageName) {
        return new File(pluginDir(context, packageName), "base.apk").getAbsolutePath();
    }

    /** The installed plugin's native library directory. */
    public static String getPluginNativeLibraryDir(Context context, String packageName) {
        return new File(pluginDir(context, packageName), "lib").getAbsolutePath();
    }
}
