/*
 * Shows a course document in a WebView. When online is set, the document's URI is loaded as is.
 * Otherwise the URI is handed to DecompressThreadManager, and once unpacking ends the activity
 * points the document at the extracted index.html and loads that.
 */
package com.nd.hy.android.platform.course.view.player.reader.html5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.platform.course.R;
import com.nd.hy.android.platform.course.view.base.BaseCourseActivity;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.webview.library.WebViewDelegate;

public class WebViewActivity extends BaseCourseActivity implements DecompressListener {
    public final static String BUNDLE_KEY_DOCUMENT = "document";
    public final static String BUNDLE_KEY_ONLINE = "online";

    /**
     * Filled from the extras under the same keys that start writes, so the two must stay in step.
     */
    @Restore(BUNDLE_KEY_DOCUMENT)
    Document mDocument;
    WebView mWebView;
    @Restore(BUNDLE_KEY_ONLINE)
    boolean online;

    /**
     * Same as the three-argument start with online false, which takes the decompress path.
     */
    public static void start(Context context, Document document) {
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_DOCUMENT, document);
        bundle.putBoolean(BUNDLE_KEY_ONLINE, false);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void start(Context context, Document document, boolean online) {
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_DOCUMENT, document);
        bundle.putBoolean(BUNDLE_KEY_ONLINE, online);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.plt_activity_webview;
    }

    @Override
    protected void beforeCreate(Bundle savedInstanceState) {
        super.beforeCreate(savedInstanceState);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mWebView = (WebView) findViewById(R.id.wv_content);
        if (online) {
            WebViewDelegate.target(mWebView).defaultSettings().go(mDocument.getDocUri());
        } else {
            // The manager keeps only a weak reference to this activity, and the result arrives on
            // the main thread.
            DecompressThreadManager.getInstance().addTask(mDocument.getDocUri(), this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replaces the current page with a minimal empty document when the screen goes away.
        mWebView.loadData("<a></a>", "text/html", "utf-8");
    }

    @Override
    public void onComplete(String destPath) {
        mDocument.setDocUri("file://" + destPath + "index.html");
        WebViewDelegate.target(mWebView).defaultSettings().go(mDocument.getDocUri());
    }

    @Override
    public void onError(Throwable e) {

    }
}
