/*
 * Each load call starts a new RequestBuilder on the shared LoadContext and sets its url, so one
 * Loader can start many independent requests.
 */
package com.velsavan.android.monet.wrapper;

import com.velsavan.android.monet.core.LoadContext;

/**
 * Starts requests in a caller's context: load(url) gives the request to set up and send.
 */
public class Loader {

    private final LoadContext mLoadContext;

    Loader(LoadContext loadContext) {
        mLoadContext = loadContext;
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(mLoadContext).url(url);
    }
}
