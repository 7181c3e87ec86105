// Stand-in for the maker's photo-viewer SDK (com.nd.android.sdp.common), not served by any registry.
package com.nd.android.sdp.common.photoviewpager.iml;

/**
 * Readies the viewer's image loading. The stand-in viewer loads no images itself (the device's
 * viewer does), so there is nothing to set up beyond noting that it was asked for.
 */
public enum ImageLoaderIniter {
    INSTANCE;

    private volatile boolean mInited;

    public void init() {
        mInited = true;
    }
}
