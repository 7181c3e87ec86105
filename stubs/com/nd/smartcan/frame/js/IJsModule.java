// Stand-in for the maker's JS bridge module type (com.nd.smartcan.frame), not served by any registry.
package com.nd.smartcan.frame.js;

/**
 * A native module that JavaScript pages call; its @JsMethod methods are the calls.
 */
public interface IJsModule {

    /**
     * The name (or comma-separated names) JavaScript reaches the module by.
     */
    String getEntryName();
}
