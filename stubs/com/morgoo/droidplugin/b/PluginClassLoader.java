// Stand-in for the DroidPlugin plugin host (com.morgoo.*), not served by any registry; the callers had the
// host's shrunk names, so classes and members carry plain names from their use (packages stay as the callers had them).
// A plain host: installed plugins are recorded in the app's files, and no plugin code is loaded into the process.
package com.morgoo.droidplugin.b;

/**
 * A plugin's class loader. No plugin code is loaded here: classes come from the host's loader.
 */
public class PluginClassLoader extends ClassLoader {
    private final String mPackageName;

    public PluginClassLoader(String packageName, ClassLoader parent) {
        super(parent);
        mPackageName = packageName;
    }

    public String getPackageName() {
        return mPackageName;
    }
}
