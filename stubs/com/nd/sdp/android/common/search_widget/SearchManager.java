// Stand-in for the maker's common search widget SDK (com.nd.sdp.android.common.search_widget), not served by any registry.
package com.nd.sdp.android.common.search_widget;

import android.content.Context;

/** The search widget's entry: opens its search screen for a portal (the set of providers a caller names). */
public enum SearchManager {
    INSTANCE;

    /** The widget's search screen is not in this build: the call is taken and nothing opens. */
    public void startSearchActivity(Context context, String portalCode) {
    }
}
