/*
 * Shows HTML text from the caller in a web view that runs the page's scripts and reads text as
 * UTF-8.
 */
package com.nd.sdf.activityui.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web view for the activity forms' HTML, with scripts on.
 */
public class ActCommonWebView extends WebView {

    public ActCommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDefaultTextEncodingName("UTF-8");
        // A plain WebViewClient keeps pages the view navigates to inside this view instead of
        // handing them to another app.
        setWebViewClient(new WebViewClient());
    }

    public void loadHTML(String html) {
        // Relative paths in the HTML resolve against the app's assets folder.
        loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
    }
}
