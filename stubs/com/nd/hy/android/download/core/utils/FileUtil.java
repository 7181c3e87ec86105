// Stand-in for the download SDK's file helpers (com.nd.hy.android.download.core.utils), a package the first commit
// holds no file of and no registry serves.
package com.nd.hy.android.download.core.utils;

import android.os.Environment;

import com.nd.hy.android.download.core.base.Config;

import java.io.File;

/**
 * Storage state and sizes for the download threads and screens.
 */
public final class FileUtil {

    private FileUtil() {
    }

    public static boolean isSDCardPresent() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardWritable() {
        File dir = Environment.getExternalStorageDirectory();
        return isSDCardPresent() && dir != null && (dir.canWrite() || dir.mkdirs());
    }

    /** Free bytes where downloads are stored (the download root, else the external storage). */
    public static long getAvailableStorage() {
        File dir = Config.DOWNLOAD_ROOT_DIRECTORY != null ? new File(Config.DOWNLOAD_ROOT_DIRECTORY)
                : Environment.getExternalStorageDirectory();
        if (dir == null || !dir.exists()) {
            return 0;
        }
        return dir.getUsableSpace();
    }

    /** Size of a file, or of every file below a directory. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }
}
