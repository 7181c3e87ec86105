// Stand-in for the maker's mutual-module library (com.nd.sdp.android.module.mutual), not served by any registry.
package com.nd.sdp.android.module.mutual.common;

import java.io.Serializable;

/**
 * The channel a page is shown in: its title.
 */
public class ChannelInfo implements Serializable {

    private final String mTitle;

    public ChannelInfo(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}
