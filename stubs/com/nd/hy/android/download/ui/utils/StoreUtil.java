// Stand-in for the download UI's storage helpers (com.nd.hy.android.download.ui.utils), a package the first
// commit holds no file of and no registry serves.
package com.nd.hy.android.download.ui.utils;

import com.nd.hy.android.download.core.utils.FileUtil;

import java.util.Locale;

/** Free space of the download storage as text. */
public final class StoreUtil {

    private StoreUtil() {
    }

    public static String getAvailaleSizeFormat() {
        long bytes = FileUtil.getAvailableStorage();
        if (bytes >= 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fGB", bytes / (1024f * 1024 * 1024));
        }
        if (bytes >= 1024L * 1024) {
            return String.format(Locale.US, "%.2fMB", bytes / (1024f * 1024));
        }
        return String.format(Locale.US, "%.2fKB", bytes / 1024f);
    }
}
