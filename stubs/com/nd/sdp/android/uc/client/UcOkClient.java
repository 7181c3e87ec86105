// Stand-in for the maker's UC REST client helpers (com.nd.sdp.android.uc.client), not served by any registry.
package com.nd.sdp.android.uc.client;

import com.nd.smartcan.core.security.SecurityDelegate;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;

/**
 * A Retrofit client over OkHttp that lets an interceptor rewrite each request, then signs it with
 * the signed-in user's MAC token (Authorization header) when there is one.
 */
public class UcOkClient extends OkClient {
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE"};
    private final UcRequestInterceptor interceptor;

    public UcOkClient(UcRequestInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public Response execute(Request request) throws IOException {
        Request rewritten = interceptor == null ? request : interceptor.interceptUcRequest(request);
        List<Header> headers = new ArrayList<Header>(rewritten.getHeaders());
        URI uri = URI.create(rewritten.getUrl());
        String path = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        int method = 0;
        for (int i = 0; i < METHODS.length; i++) {
            if (METHODS[i].equals(rewritten.getMethod())) {
                method = i;
            }
        }
        String mac = SecurityDelegate.getInstance().calculateMACContent(method, uri.getAuthority(), path, false);
        if (mac != null && mac.length() > 0) {
            try {
                JSONObject json = new JSONObject(mac);
                headers.add(new Header("Authorization", "MAC id=\"" + json.optString("access_token")
                        + "\",nonce=\"" + json.optString("nonce") + "\",mac=\"" + json.optString("mac") + "\""));
            } catch (Exception ignored) {
            }
        }
        return super.execute(new Request(rewritten.getMethod(), rewritten.getUrl(), headers, rewritten.getBody()));
    }

    /** A client that sends requests as they are, signed. */
    public UcOkClient() {
        this(null);
    }
}
