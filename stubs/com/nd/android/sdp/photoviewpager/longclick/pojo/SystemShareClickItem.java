// Stand-in for the maker's photo view pager (com.nd.android.sdp.photoviewpager), not served by any registry.
package com.nd.android.sdp.photoviewpager.longclick.pojo;

import com.nd.android.sdp.photoviewpager.longclick.LongClickItem;

/**
 * Long-press entry: Shares the picture through the system's share sheet.
 */
public class SystemShareClickItem implements LongClickItem {
}
