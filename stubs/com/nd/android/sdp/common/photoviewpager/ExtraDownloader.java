// Stand-in for the maker's photo-viewer SDK (com.nd.android.sdp.common), not served by any registry.
package com.nd.android.sdp.common.photoviewpager;

import java.io.File;
import java.io.IOException;

/**
 * Fetches a picture the viewer cannot load from its url itself (e.g. one that needs the app's
 * sign-in).
 */
public interface ExtraDownloader {
    /** Downloads the url and gives the local file. */
    File download(String url) throws IOException;
}
