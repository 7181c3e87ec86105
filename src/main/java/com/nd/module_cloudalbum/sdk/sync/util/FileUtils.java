/*
 * Static helpers for the sync. They check whether a path is a regular file, read the active
 * connection from ConnectivityManager, and delete a folder tree by recursing into it.
 */
package com.nd.module_cloudalbum.sdk.sync.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.File;

/**
 * Files and network state of the album sync.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean isFileExist(String path) {
        // Null or empty gives false, and so does a directory, because isFile is true only for
        // regular files.
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** Whether the connection in use is the mobile network (downloads there cost the user data). */
    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A connected Wi-Fi or other non-mobile type gives false. So does having no active
        // network.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, and then both network checks report no connection
        // instead of throwing.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** Deletes the file or the folder with all it holds; true when nothing is left. */
    public static boolean delete(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // The child results are ignored. If a child stays behind, the folder is not empty,
                // its own delete fails, and false comes back.
                delete(child);
            }
        }
        // A path that does not exist counts as deleted. A second call on the same folder therefore
        // returns true.
        return !file.exists() || file.delete();
    }
}
