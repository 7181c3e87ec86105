// Stand-in for the maker's Hermes commons device helper (com.nd.hy.android.commons.util.device), not served by any registry.
package com.nd.hy.android.commons.util.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/** The User-Agent sent with requests: package/version plus Android release and device model. */
public final class UserAgentUtils {
    private UserAgentUtils() {
    }

    public static String get(Context context) {
        String app = "app";
        String version = "0";
        if (context != null) {
            app = context.getPackageName();
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(app, 0);
                version = String.valueOf(info.versionName);
            } catch (Exception ignored) {
            }
        }
        return app + "/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
