// Stand-in for the maker's UC REST client helpers (com.nd.sdp.android.uc.client), not served by any registry.
package com.nd.sdp.android.uc.client;

import retrofit.client.Request;

/** Rewrites a request (its URL, headers) before UcOkClient signs and sends it. */
public interface UcRequestInterceptor {
    Request interceptUcRequest(Request request);
}
