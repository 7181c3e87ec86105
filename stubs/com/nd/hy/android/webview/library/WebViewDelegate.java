// Stand-in for the maker's web view library (com.nd.hy.android.webview.library), not served by any registry.
package com.nd.hy.android.webview.library;

import android.annotation.SuppressLint;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Sets a WebView up in one chain (clients, usual settings) and loads a page. */
public final class WebViewDelegate {
    private final WebView webView;

    private WebViewDelegate(WebView webView) {
        this.webView = webView;
    }

    public static WebViewDelegate target(WebView webView) {
        return new WebViewDelegate(webView);
    }

    public WebViewDelegate setWebChromeClient(WebChromeClient client) {
        webView.setWebChromeClient(client);
        return this;
    }

    public WebViewDelegate setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
        return this;
    }

    /** JavaScript, DOM storage, pages fitted to the screen. */
    @SuppressLint("SetJavaScriptEnabled")
    public WebViewDelegate defaultSettings() {
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        return this;
    }

    public void go(String url) {
        webView.loadUrl(url);
    }
}
