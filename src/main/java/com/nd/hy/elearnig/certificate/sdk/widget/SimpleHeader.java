/*
 * Wraps the commons SimpleHeader, fixing its button ids and adding shorter binding methods.
 */
package com.nd.hy.elearnig.certificate.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.nd.hy.elearnig.certificate.sdk.R;

/**
 * The title bar of the certificate pages: the commons one, its left (back) button bound by text;
 * its buttons have the ids tv_header_left and tv_header_right, which the pages' click handlers tell apart.
 */
public class SimpleHeader extends com.nd.hy.android.commons.ui.SimpleHeader {

    public SimpleHeader(Context context) {
        super(context);
    }

    public SimpleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Ids are set only in this XML constructor; a header built in code keeps the base's ids.
        getLeftView().setId(R.id.tv_header_left);
        getRightView().setId(R.id.tv_header_right);
    }

    public void bindLeftView(String text, OnClickListener listener) {
        // Forwards to the base method with 0 as its first argument.
        bindLeftView(0, text, listener);
    }

    public android.widget.TextView getmBtnRight() {
        return getRightView();
    }

    public void bindRightButton(OnClickListener listener) {
        // Changes only the listener; the button's text stays as it is.
        getRightView().setOnClickListener(listener);
    }
}
