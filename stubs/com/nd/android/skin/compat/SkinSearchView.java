// Stand-in for the maker's skin library (com.nd.android.skin), not served by any registry: the search view that
// follows the skin; with the built-in skin only, it is the support library's search view.
package com.nd.android.skin.compat;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;

public class SkinSearchView extends SearchView {

    public SkinSearchView(Context context) {
        super(context);
    }

    public SkinSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
