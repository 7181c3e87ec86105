/*
 * Static helpers that read a file into a string and sum the bytes of a file or a folder tree. When
 * a path is missing or unreadable, both return a neutral result, null or 0, instead of throwing.
 */
package com.nd.hy.android.elearning.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads small text files and measures files or folders (the log configuration and log folder).
 */
public final class FileUtil {

    private FileUtil() {
    }

    /** The whole file as UTF-8 text, or null when it cannot be read. */
    public static String readFromPath(String path) {
        if (path == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole content is gathered in memory in 4 KB chunks, so memory use grows with the
            // file.
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Decoding only after all bytes are in keeps intact a multi-byte UTF-8 character that
            // was split across two chunks.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            // Closing in finally releases the stream on both the return and the error path. A
            // failing close is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Bytes of a file, or of everything under a folder. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable folder, which then counts as 0 bytes. Each
        // child adds its own size through the same recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }
}
