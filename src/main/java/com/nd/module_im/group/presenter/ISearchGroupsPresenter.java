/*
 * A search screen contract: search with a keyword, cancelSearch to stop; the view gets the results
 * or an error message, then completion.
 */
package com.nd.module_im.group.presenter;

import java.util.List;

import nd.sdp.android.im.sdk.group.Group;

/**
 * Searches groups by words of their name for a search screen.
 */
public interface ISearchGroupsPresenter {

    void search(String keyWord);

    void cancelSearch();

    interface ISearchGroupsView {
        void searchResult(List<Group> groups);

        void searchError(String message);

        void searchComplete();
    }
}
