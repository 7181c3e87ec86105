// Stand-in for the DroidPlugin plugin host (com.morgoo.*), not served by any registry; the callers had the
// host's shrunk names, so classes and members carry plain names from their use (packages stay as the callers had them).
// A plain host: installed plugins are recorded in the app's files, and no plugin code is loaded into the process.
package com.morgoo.a.a;

/** Process checks of the plugin host. */
public class RuntimeAbi {

    /** Whether this process runs 64-bit (the plugin player needs a 32-bit host). */
    public static boolean is64Bit() {
        return android.os.Build.VERSION.SDK_INT >= 23 && android.os.Process.is64Bit();
    }
}
