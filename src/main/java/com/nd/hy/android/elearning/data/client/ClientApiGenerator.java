/*
 * Builds Retrofit REST clients with a single static call. The call puts the base URL, a Jackson
 * mapper, the connection client and the error handler into a new RestAdapter and returns a proxy
 * for the given interface. Nothing is kept between calls, so each call builds its own adapter and
 * mapper.
 */
package com.nd.hy.android.elearning.data.client;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.elearning.data.ElearningUrlConnectionClient;
import com.nd.hy.android.elearning.data.common.JsonConverter;
import com.nd.hy.android.elearning.data.common.RetrofitErrorHandler;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

/**
 * Builds a Retrofit REST client of an API interface against a base URL: JSON through Jackson,
 * the e-learning headers and auth retry of ElearningUrlConnectionClient, server errors mapped by
 * RetrofitErrorHandler.
 */
public final class ClientApiGenerator {

    private ClientApiGenerator() {
    }

    public static <T> T buildApi(Class<T> api, String baseUrl, RequestInterceptor interceptor) {
        // Unknown JSON fields are skipped instead of failing the whole response, so extra server
        // fields don't break parsing.
        ObjectMapper mapper = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(baseUrl)
                .setClient(new ElearningUrlConnectionClient())
                .setConverter(new JsonConverter(mapper))
                .setErrorHandler(new RetrofitErrorHandler());
        // A null interceptor is allowed; in that case no interceptor is set and Retrofit's default
        // applies.
        if (interceptor != null) {
            builder.setRequestInterceptor(interceptor);
        }
        return builder.build().create(api);
    }
}
