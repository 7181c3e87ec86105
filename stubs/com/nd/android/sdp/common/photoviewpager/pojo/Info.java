// Stand-in for the maker's photo-viewer SDK (com.nd.android.sdp.common), not served by any registry.
package com.nd.android.sdp.common.photoviewpager.pojo;

/**
 * One item the viewer shows.
 */
public abstract class Info {

    private final String mUrl;

    protected Info(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    /** The picture shown small, before the full one: the item's own url unless it has one. */
    public String getPreviewUrl() {
        return mUrl;
    }
}
