// Stand-in for the maker's MAF file helper (com.nd.smartcan.commons), not served by any registry.
package com.nd.smartcan.commons.util.system.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Deleting and copying folders.
 */
public final class FileHelper {

    private FileHelper() {
    }

    /** Deletes what the folder holds, and the folder too when deleteSelf is set. */
    public static boolean deleteDir(File dir, boolean deleteSelf) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        boolean ok = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                ok &= child.isDirectory() ? deleteDir(child, true) : child.delete();
            }
        }
        return deleteSelf ? dir.delete() && ok : ok;
    }

    /** Copies the folder's files and sub-folders into the target folder, made when missing. */
    public static void copyFolder(String from, String to) {
        File source = new File(from);
        File target = new File(to);
        target.mkdirs();
        File[] children = source.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            File copy = new File(target, child.getName());
            if (child.isDirectory()) {
                copyFolder(child.getAbsolutePath(), copy.getAbsolutePath());
            } else {
                try (InputStream in = new FileInputStream(child); OutputStream out = new FileOutputStream(copy)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    android.util.Log.e("FileHelper", "copy failed: " + child, e);
                }
            }
        }
    }
}
