/*
 * Contract for favourites list rows: the list binds a favourite with setData, then calls
 * setClickListener with the hosting fragment and the row's position.
 */
package com.nd.module_collections.ui.widget.ListItem;

import android.support.v4.app.Fragment;

import com.nd.module_collections.sdk.bean.Favorite;

/**
 * A row of the favourites list: shows one favourite and opens its detail screen from the list.
 */
public interface ICollectionListItem {

    void setData(Favorite data, boolean showSelected);

    void setClickListener(Fragment frg, int position);

    Favorite getData();
}
