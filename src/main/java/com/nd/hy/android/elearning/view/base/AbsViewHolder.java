/*
 * Holds the views for one item: onBindView runs once from the constructor, before any subclass
 * constructor body, and populateView then fills those views from each data item.
 */
package com.nd.hy.android.elearning.view.base;

import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

public abstract class AbsViewHolder<T> {

    public AbsViewHolder(View view) {
        onBindView(view);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    public abstract void onBindView(View view);


    public abstract void populateView(T data);
}
