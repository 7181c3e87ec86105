// Stand-in for the e-learning common UI SDK's pull-to-refresh layout (com.nd.sdp.android.ele.common.ui.view), a
// package the first commit holds no file of; not served by any registry. It is the support library's layout.
package com.nd.sdp.android.ele.common.ui.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class EuiSwipeRefreshLayout extends SwipeRefreshLayout {

    public EuiSwipeRefreshLayout(Context context) {
        super(context);
    }

    public EuiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
