/*
 * Variant of WebViewActivity that opens for followed links. It uses the same layout and header,
 * adds a close button that finishes it at once, and loads links inside the same page instead of
 * opening yet another activity.
 */
package com.nd.android.sdp.outer_browser.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.nd.android.sdp.outer_browser.R;

public class WebViewActivityFull extends WebViewActivity {

    public static void start(Context context, String pUrl) {
        // Unlike WebViewActivity.start, there is no default-URL fallback: a null or empty URL
        // throws IllegalArgumentException.
        if (isEmpty(pUrl)) {
            throw new IllegalArgumentException("url can not be empty");
        }
        Intent starter = new Intent(context, WebViewActivityFull.class);
        starter.putExtra(KEY_URL, pUrl);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // iv_close is part of the parent's layout, which exists after super.onCreate; close
        // finishes the activity directly without walking back through the page history.
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the link itself within this page.
        return false;
    }
}
