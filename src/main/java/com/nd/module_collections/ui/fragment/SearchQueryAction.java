/*
 * Receives each debounced query on the main thread and passes it unchanged to
 * CollectionsSearchFragment.search, which starts the presenter request.
 */
package com.nd.module_collections.ui.fragment;

import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Action1;

class SearchQueryAction implements Action1<String> {
    final CollectionsSearchFragment fragment;

    SearchQueryAction(CollectionsSearchFragment fragmentMock) {
        this.fragment = fragmentMock;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void call(String s) {
        runSearch(s);
    }

    public void runSearch(String str) {
        fragment.search(str);
    }
}
