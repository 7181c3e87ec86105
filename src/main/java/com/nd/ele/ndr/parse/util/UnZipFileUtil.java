/*
 * Unpacks a whole zip archive into a directory using zip4j.
 */
package com.nd.ele.ndr.parse.util;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;

public class UnZipFileUtil {

    /**
     * Extracts the zip file into the destination directory, creating it when missing.
     */
    public static void unZipFiles(String zipPath, String descDir) throws ZipException {
        File dest = new File(descDir);
        // The result of mkdirs() is not checked, so a directory that can't be created is not
        // reported at this point.
        if (!dest.exists()) {
            dest.mkdirs();
        }
        // Problems in zip4j, such as a missing or corrupt archive, reach the caller as a
        // ZipException.
        new ZipFile(zipPath).extractAll(descDir);
    }
}
