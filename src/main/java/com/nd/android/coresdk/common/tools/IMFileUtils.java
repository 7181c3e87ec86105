/*
 * Takes the extension from a file name or URL by cutting off the query and fragment, then reading
 * what follows the last dot.
 */
package com.nd.android.coresdk.common.tools;

/**
 * File name helpers.
 */
public final class IMFileUtils {

    private IMFileUtils() {
    }

    /**
     * The extension of a file name or url without the dot, query and fragment left out; "" when it
     * has none, null for null.
     */
    public static String getExtensionName(String fileName) {
        if (fileName == null) {
            return null;
        }
        String name = fileName;
        // The query is cut first and the fragment second, so "a/b.JPG?x=1#y" gives "JPG", with
        // case kept.
        int cut = name.indexOf('?');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        cut = name.indexOf('#');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        int dot = name.lastIndexOf('.');
        int slash = name.lastIndexOf('/');
        // A dot only in a directory, as in "v1.2/readme", or a trailing dot, as in "name.", gives
        // "".
        if (dot < 0 || dot < slash || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1);
    }
}
