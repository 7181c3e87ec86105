// Stand-in for the maker's common search widget SDK (com.nd.sdp.android.common.search_widget), not served by any registry.
package com.nd.sdp.android.common.search_widget.provider;

/** What the search widget asks a provider for: the keyword and the page (offset, count). */
public interface ISearchCondition {

    String getKeyword();

    int getOffset();

    int getCount();
}
