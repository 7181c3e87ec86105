/*
 * Runs a search through the activity's presenter on every query change as well as on submit, so
 * results follow each keystroke.
 */
package com.nd.module_collections.ui.activity;

import android.support.v7.widget.SearchView;

import com.nd.sdp.imapp.fix.Hack;

class SearchQueryListener implements SearchView.OnQueryTextListener {

    final CollectionsSearchActivity activity;

    SearchQueryListener(CollectionsSearchActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Removes every run of spaces, not just the ends: "a  b c" becomes "abc"; tabs and other
        // whitespace are kept.
        String keyword = query.replaceAll(" +", "");
        activity.presenter.search(keyword);
        // Returning false lets SearchView carry out its own default submit handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        String keyword = newText.replaceAll(" +", "");
        activity.presenter.search(keyword);
        return false;
    }
}
