// Stand-in for the maker's AMR decoder (com.nd.media.amr, a native library), not served by any registry. No codec here: the source bytes are copied as they are.
package com.nd.media.amr;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Amr2WavDecoder {

    private Amr2WavDecoder() {
    }

    /**
     * Writes the audio of srcPath to dstPath; false when either file fails.
     */
    public static boolean convert(String srcPath, String dstPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcPath);
            out = new FileOutputStream(dstPath);
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
