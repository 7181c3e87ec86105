/*
 * Declares the paged search and the callback that receives a fresh result list, the next page, the
 * refresh state or an error.
 */
package com.nd.android.sdp.netdisk.ui.contract;

import com.nd.android.sdp.netdisk.sdk.model.NetDiskDentry;

import java.util.List;

/**
 * The net disk search: by keyword (search type 0) or by category (100 to 104), a page at a time.
 */
public interface SearchContract {

    /**
     * offset counts the entries already shown; 0 starts a new result.
     */
    void search(String keyword, int offset);

    void search(int type, int offset);

    /** 0 for a keyword search, else the category of the last type search. */
    int getSearchType();

    void destroy();

    interface Callback {
        void showSearchResults(List<NetDiskDentry> dentries);

        void appendSearchResults(List<NetDiskDentry> dentries);

        void setRefreshing(boolean refreshing);

        void showError(Throwable throwable);
    }
}
