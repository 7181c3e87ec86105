/*
 * Adds one state to the library view: a load failure shown with the module's network-error text.
 */
package com.nd.hy.android.e.exam.center.main.view.widget.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.nd.hy.android.e.exam.center.main.R;

/**
 * The exam-centre lists' loading / empty / failed state: the course state view, which also tells
 * when there is no network.
 */
public class CommonStateView extends com.nd.hy.android.platform.course.core.views.widget.CommonStateView {

    public CommonStateView(Context context) {
        super(context);
    }

    public CommonStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reuses showLoadFail, so it looks like any other load failure except for the text; the string
     * comes from the view's context.
     */
    public void showNetWorkConnectFailed() {
        showLoadFail(getContext().getString(R.string.hyeec_network_exception));
    }
}
