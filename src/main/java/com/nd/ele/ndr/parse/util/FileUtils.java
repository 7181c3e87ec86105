/*
 * Loads a file from a filesystem path as text, and leaves decoding and closing to IOUtils.
 */
package com.nd.ele.ndr.parse.util;

import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * The whole file as UTF-8 text.
     */
    public static String readFile(String path) throws IOException {
        // A missing path throws before any stream exists to close.
        return IOUtils.readToString(new FileInputStream(path));
    }
}
