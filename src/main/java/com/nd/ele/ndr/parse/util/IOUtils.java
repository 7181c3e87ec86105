/*
 * Drains an input stream into memory in 4 KB chunks and decodes it as UTF-8; the asset and file
 * readers both rely on it.
 */
package com.nd.ele.ndr.parse.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String readToString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Bytes are decoded only after all of them are collected, so a multi-byte character
            // split across two reads still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            // Closes the stream on success and on failure, so callers must not reuse it
            // afterwards.
            in.close();
        }
    }
}
