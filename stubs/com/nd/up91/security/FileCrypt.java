// Stand-in for the maker's file-encryption library (com.nd.up91.security), not served by any registry.
package com.nd.up91.security;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;

/**
 * Scrambles the head of a downloaded file with a key made from the flag, so the file does not play as is;
 * decode with the same flag restores it.
 */
public final class FileCrypt {

    private static final int HEAD_SIZE = 4096;

    private FileCrypt() {
    }

    public static boolean encode(String path, String flag) {
        return xorHead(path, flag);
    }

    public static boolean decode(String path, String flag) {
        return xorHead(path, flag);
    }

    private static boolean xorHead(String path, String flag) {
        RandomAccessFile file = null;
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest((flag == null ? "" : flag).getBytes("UTF-8"));
            file = new RandomAccessFile(path, "rw");
            int len = (int) Math.min(HEAD_SIZE, file.length());
            byte[] head = new byte[len];
            file.readFully(head);
            for (int i = 0; i < len; i++) {
                head[i] ^= key[i % key.length];
            }
            file.seek(0);
            file.write(head);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
