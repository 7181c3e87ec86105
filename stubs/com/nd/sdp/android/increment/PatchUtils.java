// Stand-in for the maker's incremental-update SDK (com.nd.sdp.android.increment), not served by any registry.
package com.nd.sdp.android.increment;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File work around applying an update patch.
 */
public final class PatchUtils {

    private PatchUtils() {
    }

    /**
     * True when the shared external storage is mounted writable.
     */
    public static boolean isSdCanWrite() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Path of the installed package file of the running app.
     */
    public static String getInstalledApkPath(Context context) {
        return context.getApplicationInfo().sourceDir;
    }

    /**
     * Copies source to target; an existing target is replaced only when overwrite is set.
     */
    public static void copyFile(File source, File target, boolean overwrite) throws IOException {
        if (target.exists() && !overwrite) {
            throw new IOException(target + " exists");
        }
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
