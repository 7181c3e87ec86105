/*
 * A list row that inflates ele_f_list_item_no_more and binds or sets nothing, so it shows the
 * layout as it is.
 */
package com.nd.hy.android.elearning.compulsory.view.base;

import android.view.View;

import com.nd.hy.android.elearning.compulsory.R;
import com.sp.views.adapter.item.impl.AbsNoDataItem;

/**
 * The last row of a list that has loaded all its rows.
 */
public class NoMoreItem extends AbsNoDataItem {

    @Override
    public int getLayoutResId() {
        return R.layout.ele_f_list_item_no_more;
    }

    @Override
    public void onBindViews(View root) {
    }

    @Override
    public void onSetViews() {
    }
}
