// Stand-in for the common adapter-item library (com.sp.views.adapter), not served by any registry.
package com.sp.views.adapter.item;

import android.view.View;

/**
 * One kind of list row: its layout, finding its views once, and setting them up once.
 */
public interface NoDataItem {

    int getLayoutResId();

    void onBindViews(View root);

    void onSetViews();
}
