// Stand-in for the maker's box-message parser (com.nd.android.sdp.im.boxparser.library), not served by any registry.
package com.nd.android.sdp.im.boxparser.library;

/** Turns the source of a box's picture into an address, and names its placeholder. */
public interface ImageUrlGetter {
    String getImageUrl(String source, int width);

    int getDefaultImg(String imageSrc);
}
