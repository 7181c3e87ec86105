// Stand-in for the maker's box-message parser (com.nd.android.sdp.im.boxparser.library), not served by any registry.
package com.nd.android.sdp.im.boxparser.library;

/** Told of a click on a link of a box. */
public interface OnSpanClick {
    void onClick(String url);
}
