// Stand-in for the DroidPlugin plugin host (com.morgoo.*), not served by any registry; obfuscated names as the callers use them.
// A plain host: installed plugins are recorded in the app's files, and no plugin code is loaded into the process.
package com.morgoo.droidplugin.b;

import android.content.Context;

import java.io.File;

/** Where the host keeps an installed plugin's files. */
public class b_2 {

    static File pluginDir(Context context, String packageName) {
        return new File(context.getDir("droidplugin", Context.MODE_PRIVATE), packageName);
    }

    /** The installed plugin's APK. */
    public static String g(Context context, String packageName) {
        return new File(pluginDir(context, packageName), "base.apk").getAbsolutePath();
    }

    /** The installed plugin's native library directory. */
    public static String i(Context context, String packageName) {
        return new File(pluginDir(context, packageName), "lib").getAbsolutePath();
    }
}
