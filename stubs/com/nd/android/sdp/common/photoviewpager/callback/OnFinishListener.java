// Stand-in for the maker's photo-viewer SDK (com.nd.android.sdp.common), not served by any registry.
package com.nd.android.sdp.common.photoviewpager.callback;

/**
 * Told when the viewer is left.
 */
public interface OnFinishListener {
    void onFinish();
}
