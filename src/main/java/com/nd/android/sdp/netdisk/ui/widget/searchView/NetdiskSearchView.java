/*
 * A support SearchView that starts expanded and exposes its inner text field, close button and
 * keyword.
 */
package com.nd.android.sdp.netdisk.ui.widget.searchView;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * The search box of the net disk search, open from the start; it gives its text field, its close
 * button and the trimmed keyword.
 */
public class NetdiskSearchView extends SearchView {

    public NetdiskSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIconified(false);
    }

    public EditText getSearchEditText() {
        // Looked up by the support library's own ids, so this depends on its search layout.
        return (EditText) findViewById(android.support.v7.appcompat.R.id.search_src_text);
    }

    public ImageView getCloseButton() {
        return (ImageView) findViewById(android.support.v7.appcompat.R.id.search_close_btn);
    }

    public String getKeyWord() {
        // Whitespace around the query is dropped; a query of only spaces gives an empty keyword.
        return getQuery().toString().trim();
    }
}
