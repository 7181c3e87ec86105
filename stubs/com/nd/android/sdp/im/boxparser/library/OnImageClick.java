// Stand-in for the maker's box-message parser (com.nd.android.sdp.im.boxparser.library), not served by any registry.
package com.nd.android.sdp.im.boxparser.library;

import java.util.ArrayList;

/** Told of a click on a picture of a box: its place among the box's pictures. */
public interface OnImageClick {
    void onClick(int position, ArrayList<String> imageList);
}
