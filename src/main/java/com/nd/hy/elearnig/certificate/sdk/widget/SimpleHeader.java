package com.nd.hy.elearnig.certificate.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The title bar of the certificate pages: the commons one, its left (back) button bound by text.
 */
public class SimpleHeader extends com.nd.hy.android.commons.ui.SimpleHeader {

    public SimpleHeader(Context context) {
        super(context);
    }

    public SimpleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindLeftView(String text, OnClickListener listener) {
        bindLeftView(0, text, listener);
    }
}
