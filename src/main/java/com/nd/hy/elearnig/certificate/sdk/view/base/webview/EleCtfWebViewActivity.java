/*
 * Opens the web page for a type number and an express number taken from the intent, in a WebView
 * that fills the activity.
 */
package com.nd.hy.elearnig.certificate.sdk.view.base.webview;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.hy.elearnig.certificate.sdk.module.HtmlAddressVo;

/**
 * A web page the certificate screens open, by type (key_html_type, see HtmlAddressVo) and, for a
 * parcel's tracking, its express number (express_number); it closes when there is no page.
 */
public class EleCtfWebViewActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String url = extras == null ? null : HtmlAddressVo.getUrl(extras.getInt("key_html_type"),
                extras.getString("express_number"));
        // A missing key_html_type reads as 0 from getInt, so the page then depends on what getUrl
        // gives for type 0.
        if (url == null) {
            finish();
            return;
        }
        WebView webView = new WebView(this);
        // With a WebViewClient set, links open inside this view instead of being handed to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(url);
    }
}
