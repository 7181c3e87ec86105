// Stand-in for the maker's box-message parser (com.nd.android.sdp.im.boxparser.library), not served by any registry.
package com.nd.android.sdp.im.boxparser.library;

import android.text.Spannable;

/** Adds the host's spans (links, emotions) to a text of a box. */
public interface ExtraDecoder {
    Spannable decode(Spannable extra);
}
