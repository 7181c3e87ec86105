// Stand-in for the maker's DBFlow-based download SDK (com.nd.sdp.ele.android.download.core), whose
// utils package the first commit holds no file of and no registry serves.
package com.nd.sdp.ele.android.download.core.utils;

import android.os.Environment;

import com.nd.sdp.ele.android.download.core.base.Constants;

import java.io.File;

/**
 * Storage helpers of the download threads.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /** Free bytes where downloads are stored (the download root, else the external storage). */
    public static long getAvailableStorage() {
        File dir = Constants.DOWNLOAD_ROOT_DIRECTORY != null ? new File(Constants.DOWNLOAD_ROOT_DIRECTORY)
                : Environment.getExternalStorageDirectory();
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        return dir == null ? 0 : dir.getUsableSpace();
    }
}
