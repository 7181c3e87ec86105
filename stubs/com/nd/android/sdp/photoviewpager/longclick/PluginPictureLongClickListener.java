// Stand-in for the maker's photo view pager (com.nd.android.sdp.photoviewpager), not served by any registry.
package com.nd.android.sdp.photoviewpager.longclick;

import java.util.ArrayList;
import java.util.List;

/**
 * The long-press handler of a picture shown in the photo viewer.
 */
public class PluginPictureLongClickListener {

    private final List<LongClickItem> mItems;

    private PluginPictureLongClickListener(List<LongClickItem> items) {
        mItems = items;
    }

    /** The entries of the long-press menu, in the order they were added. */
    public List<LongClickItem> getItems() {
        return mItems;
    }

    public static class Builder {
        private final List<LongClickItem> mItems = new ArrayList<>();

        public Builder addLongClickItem(LongClickItem item) {
            if (item != null) {
                mItems.add(item);
            }
            return this;
        }

        public PluginPictureLongClickListener build() {
            return new PluginPictureLongClickListener(new ArrayList<>(mItems));
        }
    }
}
