// Stand-in for the maker's web container JS bridge (com.nd.smartcan.webview), not served by any
// registry: the members its callers use.
package com.nd.smartcan.webview.outerInterface;

/**
 * The page's bridge to native code.
 */
public interface IBridge {

    /**
     * Makes the object reachable from the page's script under the name; its methods marked
     * com.nd.smartcan.frame.js.annotation.JsMethod are callable with (INativeContext, JSONObject).
     */
    void injectToJs(String name, Object object);
}
