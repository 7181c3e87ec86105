// Stand-in for the maker's photo view pager (com.nd.android.sdp.photoviewpager), not served by any registry.
package com.nd.android.sdp.photoviewpager.longclick;

/**
 * An entry of the menu a long press on a viewed picture opens.
 */
public interface LongClickItem {
}
