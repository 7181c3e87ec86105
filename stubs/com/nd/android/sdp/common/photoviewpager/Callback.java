// Stand-in for the maker's photo-viewer SDK (com.nd.android.sdp.common), not served by any registry.
package com.nd.android.sdp.common.photoviewpager;

import android.widget.ImageView;

/**
 * Told by the viewer while it shows a list: the screen gives the thumbnail a picture opens from.
 */
public interface Callback {
    /** The thumbnail shown for this preview url (its tag); null when it is not on screen. */
    ImageView getPreviewView(String tag);
}
