// Stand-in for the maker's incremental-update SDK (com.nd.sdp.android.increment), not served by any registry; has no native patch library.
package com.nd.sdp.android.increment;

import java.io.IOException;

/**
 * Merges an update patch into the installed package with the maker's native library. That
 * library is not part of this build, so patching is never available and updates take the full
 * package.
 */
public final class AppFactoryApplyPatch {

    private AppFactoryApplyPatch() {
    }

    public static boolean canUseNative() {
        return false;
    }

    public static int applyPatch(String oldApkPath, String patchPath, String newApkPath) throws IOException {
        throw new IOException("no native patch library");
    }
}
