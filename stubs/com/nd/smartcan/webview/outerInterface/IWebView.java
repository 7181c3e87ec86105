// Stand-in for the maker's web container view interface (com.nd.smartcan.webview), not served by
// any registry: the members its callers use.
package com.nd.smartcan.webview.outerInterface;

import android.view.View;

/**
 * A web page view of the maker's web container.
 */
public interface IWebView {

    /** The bridge through which the page reaches native objects. */
    IBridge getJsBridge();

    /** The Android view that shows the page. */
    View getView();

    void loadUrl(String url);
}
