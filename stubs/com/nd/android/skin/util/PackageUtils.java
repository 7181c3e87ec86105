// Stand-in for the skin SDK's package helper (com.nd.android.skin.util), not served by any registry.
package com.nd.android.skin.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public final class PackageUtils {

    private PackageUtils() {
    }

    /**
     * The package name of the skin APK at apkPath (null when it cannot be read).
     */
    public static String getPackageName(Context context, String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? null : info.packageName;
    }
}
