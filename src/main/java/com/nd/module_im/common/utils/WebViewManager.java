/*
 * Appends the given parameters to a URL's query, then hands the built address to
 * CommonUtils.handleUrlEventCMPAndHttp to open.
 */
package com.nd.module_im.common.utils;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

/**
 * Opens web pages from the chat, with parameters the page reads from its address.
 */
public final class WebViewManager {

    private WebViewManager() {
    }

    public static void openUrl(Context context, String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // appendQueryParameter encodes each key and value, so key a with value x y adds
                // a=x%20y. A null map adds nothing.
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        CommonUtils.handleUrlEventCMPAndHttp(context, builder.build().toString());
    }
}
