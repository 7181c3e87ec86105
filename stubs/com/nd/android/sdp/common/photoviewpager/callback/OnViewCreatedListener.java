// Stand-in for the maker's photo-viewer SDK (com.nd.android.sdp.common), not served by any registry.
package com.nd.android.sdp.common.photoviewpager.callback;

import android.view.View;

/**
 * Told when the viewer's view is made.
 */
public interface OnViewCreatedListener {
    void onViewCreated(View view);
}
