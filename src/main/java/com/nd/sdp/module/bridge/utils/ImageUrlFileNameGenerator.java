/*
 * Turns an image URI into a cache file name by hashing it, and falls back to the string's hash
 * code when the digest cannot be made.
 */
package com.nd.sdp.module.bridge.utils;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Names a cached image by the MD5 of its URL, so the same URL always maps to the same file.
 */
public class ImageUrlFileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String imageUri) {
        try {
            // Hashes the UTF-8 bytes, so the name does not depend on the device's default charset;
            // a null URI throws NullPointerException here.
            byte[] digest = MessageDigest.getInstance("MD5").digest(imageUri.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes at two hex digits (byte -1 becomes "ff"),
                // so the name is always 32 lowercase characters.
                name.append(String.format("%02x", b & 0xff));
            }
            return name.toString();
        } catch (NoSuchAlgorithmException e) {
            // The fallback name is the decimal hashCode, which may start with a minus sign, e.g.
            // "-1234".
            return String.valueOf(imageUri.hashCode());
        } catch (java.io.UnsupportedEncodingException e) {
            return String.valueOf(imageUri.hashCode());
        }
    }
}
