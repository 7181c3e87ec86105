/*
 * A vertical LinearLayoutManager that refuses vertical scrolling.
 */
package com.nd.hy.elearnig.certificate.sdk.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A list layout for lists inside a scrolling page: it does not scroll itself, the page does.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        // With false here the list never scrolls vertically, which leaves vertical drags to the
        // scrolling parent.
        return false;
    }
}
