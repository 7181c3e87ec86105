/*
 * Reads a bundled app asset into a string through IOUtils, which decodes it as UTF-8 and closes
 * the stream.
 */
package com.nd.ele.ndr.parse.util;

import android.content.Context;

import java.io.IOException;

public class AssetsUtil {

    /**
     * The text of an asset of the app, e.g. "AllActions.json".
     */
    public static String readAssertResource(Context context, String name) throws IOException {
        // A name with no matching asset throws an IOException.
        return IOUtils.readToString(context.getAssets().open(name));
    }
}
