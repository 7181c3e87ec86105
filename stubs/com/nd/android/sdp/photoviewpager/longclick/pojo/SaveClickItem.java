// Stand-in for the maker's photo view pager (com.nd.android.sdp.photoviewpager), not served by any registry.
package com.nd.android.sdp.photoviewpager.longclick.pojo;

import com.nd.android.sdp.photoviewpager.longclick.LongClickItem;

/**
 * Long-press entry: Saves the picture to the phone.
 */
public class SaveClickItem implements LongClickItem {
}
