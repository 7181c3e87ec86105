// Stand-in for the maker's common search widget SDK (com.nd.sdp.android.common.search_widget), not served by any registry.
package com.nd.sdp.android.common.search_widget;

/** Where a search provider finds its results. */
public enum SearchMode {
    LOCAL, NET
}
