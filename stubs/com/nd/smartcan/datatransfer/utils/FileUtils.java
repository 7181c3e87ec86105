// Stand-in for the maker's data-transfer SDK file helper (com.nd.smartcan.datatransfer), not served by any registry.
package com.nd.smartcan.datatransfer.utils;

import android.os.Environment;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Root of the shared external storage, or null when none is mounted.
     */
    public static File getSDPath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return Environment.getExternalStorageDirectory();
    }
}
