// Stand-in for the maker's IM common library (com.nd.android.sdp.im.common.lib), not served by any registry.
package com.nd.android.sdp.im.common.lib;

import android.content.Context;

/**
 * Small display helpers of the IM common library.
 */
public final class Utils {

    private Utils() {
    }

    /** Density-independent pixels to pixels on this device, rounded. */
    public static int dipToPx(Context context, float dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Writes the picture at src to dest as a JPEG, its longer side brought down to 1280 pixels when it is
     * larger (the library's shrunk a_2.b does the work).
     */
    public static void scaleImage(Context context, String src,
                                  String dest) throws com.nd.android.sdp.im.common.lib.exception.ScaleException {
        a_2.b(context, src, dest);
    }

    /** Whether the file at path starts with a GIF signature ("GIF8"). */
    public static boolean isGifFile(String path) {
        byte[] head = new byte[4];
        try (java.io.FileInputStream in = new java.io.FileInputStream(path)) {
            return in.read(head) == 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8';
        } catch (java.io.IOException e) {
            return false;
        }
    }
}
