// Stand-in for the maker's measure problem SDK web view (com.nd.ele.android.measure.problem.qti.vp.widget), not served by any registry.
package com.nd.ele.android.measure.problem.qti.vp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView the quiz pages are shown in.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
