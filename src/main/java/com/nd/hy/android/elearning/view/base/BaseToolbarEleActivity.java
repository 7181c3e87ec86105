/*
 * Abstract activity base that names the toolbar view id, which a screen may override, and adds a
 * typed view lookup.
 */
package com.nd.hy.android.elearning.view.base;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nd.hy.android.elearning.R;

/**
 * Base of the e-learning screens that may show their own toolbar: the layout's view with
 * getToolbarId, when there is one, becomes the action bar.
 */
public abstract class BaseToolbarEleActivity extends BaseEleActivity {

    protected Toolbar mToolbar;

    protected int getToolbarId() {
        return R.id.ele_toolbar;
    }

    /**
     * The view with the id when it is of the type, else null.
     */
    protected <T extends View> T findViewById(int id, Class<T> type) {
        View view = findViewById(id);
        // isInstance is false for null, so a missing view and a view of another type both give
        // null rather than a ClassCastException.
        return type.isInstance(view) ? type.cast(view) : null;
    }
}
