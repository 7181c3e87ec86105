// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve.
package com.raizlabs.android.dbflow.structure.provider;

import android.net.Uri;

/**
 * Content uris of provider models.
 */
public final class ContentUtils {

    private ContentUtils() {
    }

    /** baseContentUri + authority, then each path segment, e.g. content://auth/Table. */
    public static Uri buildUri(String baseContentUri, String authority, String... paths) {
        Uri.Builder builder = Uri.parse(baseContentUri + authority).buildUpon();
        for (String path : paths) {
            builder.appendPath(path);
        }
        return builder.build();
    }
}
