// Stand-in for the maker's JS bridge call context (com.nd.smartcan.frame), not served by any registry.
package com.nd.smartcan.frame.js;

import android.content.Context;

import org.json.JSONObject;

/**
 * One call from JavaScript: the page's context and the ways to answer it.
 */
public interface INativeContext {

    Context getContext();

    void success(String result);

    void success(JSONObject result);

    void fail(String error);

    /**
     * Sends an intermediate result (such as progress) without ending the call.
     */
    void callListener(String message);

    /**
     * The screen whose page made the call, through which the call can open other screens.
     */
    IActivityProxy getActivity();
}
