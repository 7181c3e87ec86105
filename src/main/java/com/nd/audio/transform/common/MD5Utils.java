/*
 * Computes a file's MD5 as a lowercase hex string by streaming the file in 1024-byte chunks, then
 * closes the stream in finally even when reading fails.
 */
package com.nd.audio.transform.common;

import com.nd.sdp.imapp.fix.Hack;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    public MD5Utils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String getFileMd5(String filePath) throws IOException, NoSuchAlgorithmException {
        FileInputStream file = new FileInputStream(filePath);
        try {
            byte[] dataBytes = new byte[1024];
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            int numRead = 0;
            // read returns -1 at end of file, which ends the loop. A read of 0 bytes adds nothing
            // to the digest.
            while (numRead != -1) {
                numRead = file.read(dataBytes);
                if (numRead > 0) {
                    messageDigest.update(dataBytes, 0, numRead);
                }
            }

            return bytesToHex(messageDigest.digest());
        } finally {
            file.close();
        }
    }

    private static String bytesToHex(byte[] data) {
        String str = "";

        for (int i = 0, len = data.length; i < len; i++) {
            // Adding 0x100 forces a leading digit that substring drops, which keeps two hex digits
            // per byte. For example, byte 0x0A gives 10+256=266, which is "10a" and becomes "0a".
            str += Integer.toString((data[i] & 0xFF) + 0x100, 16).substring(1);
        }

        return str.toLowerCase();
    }
}
