/*
 * Builds a Retrofit client for the search service from a host kept in a static volatile field.
 * setBaseUrl replaces that host for every client built afterwards. Each getClientApi call builds a
 * fresh adapter, so callers may keep the client or ask again.
 */
package com.nd.hy.ele.android.search.request;

import android.util.Log;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.elearning.data.common.JsonConverter;
import com.nd.hy.ele.android.search.request.common.RetrofitErrorHandler;
import com.nd.sdp.android.uc.client.UcOkClient;

import retrofit.RestAdapter;

/**
 * Builds the search service client for the configured host (setBaseUrl; the live service by
 * default), signed for the user.
 */
public class EleSearchServiceManager {

    private static volatile String sBaseUrl = "http://ele-search-live.example";

    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    public ClientApi getClientApi() {
        // The endpoint string is read once, here, so a client that is already built keeps its
        // host. Failures go through RetrofitErrorHandler, and BASIC log lines go to logcat under
        // the tag ele-search.
        return new RestAdapter.Builder()
                .setEndpoint(sBaseUrl)
                .setClient(new UcOkClient())
                .setConverter(new JsonConverter(ObjectMapperUtils.getMapperInstance()))
                .setErrorHandler(new RetrofitErrorHandler())
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String message) {
                        Log.d("ele-search", message);
                    }
                })
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build()
                .create(ClientApi.class);
    }
}
