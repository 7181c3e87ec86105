/*
 * Each subclass instance keeps its own cached client and host, and getApi is synchronized on that
 * instance so two threads cannot build the client at the same time. Every request carries an
 * Accept-Language header taken from the device locale, and the adapter logs at BASIC level through
 * Android's Log.d. The ObjectMapper ignores unknown JSON properties, so extra response fields do
 * not make parsing fail.
 */
package com.nd.ele.android.exp.data.service.manager;

import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.ele.android.exp.data.config.ExpDataConfig;
import com.nd.ele.android.exp.data.exception.ServerBizException;
import com.nd.ele.android.exp.data.service.api.ErrorEntry;
import com.nd.ele.android.exp.data.service.api.ExpGatewayApi;

import java.util.Locale;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.UrlConnectionClient;
import retrofit.converter.JacksonConverter;
import rx.Observable;
import rx.functions.Func0;

/**
 * Base of the gateway services: the Retrofit client of the gateway host that ExpDataConfig holds
 * when a call is made (built again when the host changes). A call made while no host is set fails
 * through its observable; an error body with a code fails it with a ServerBizException.
 */
public class ExpBaseManager {

    private static final String TAG = "ExpGateway";

    /**
     * The host the cached client was built for, compared with the configured host on every getApi
     * call.
     */
    private String mHost;
    private ExpGatewayApi mApi;

    protected synchronized ExpGatewayApi getApi() {
        String host = ExpDataConfig.getInstance().getGatewayHost();
        // When thrown inside call()'s deferred factory, this reaches the subscriber as onError;
        // getServerTime, which is not deferred, sees it as a thrown exception.
        if (host == null || host.isEmpty()) {
            throw new IllegalStateException("the exam gateway host is not set");
        }
        if (mApi == null || !host.equals(mHost)) {
            ObjectMapper mapper = new ObjectMapper()
                    .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            mApi = new RestAdapter.Builder()
                    .setEndpoint(host)
                    .setConverter(new JacksonConverter(mapper))
                    .setClient(new UrlConnectionClient())
                    .setRequestInterceptor(new RequestInterceptor() {
                        @Override
                        public void intercept(RequestFacade request) {
                            // Locale.toString uses an underscore, so en_US is sent as en-US; a
                            // language-only locale such as fr is sent unchanged.
                            request.addHeader("Accept-Language", Locale.getDefault().toString().replace('_', '-'));
                        }
                    })
                    .setErrorHandler(new ErrorHandler() {
                        @Override
                        public Throwable handleError(RetrofitError cause) {
                            ErrorEntry entry = null;
                            try {
                                // getBodyAs returns null when the response has no body and throws
                                // when the body cannot be converted; in both cases entry stays
                                // null.
                                entry = (ErrorEntry) cause.getBodyAs(ErrorEntry.class);
                            } catch (RuntimeException e) {
                                // not an error body
                            }
                            // A network failure, or a parsed body whose code is null, passes on as
                            // the original RetrofitError.
                            return entry != null && entry.getCode() != null ? new ServerBizException(entry) : cause;
                        }
                    })
                    .setLog(new RestAdapter.Log() {
                        @Override
                        public void log(String message) {
                            Log.d(TAG, message);
                        }
                    })
                    .setLogLevel(RestAdapter.LogLevel.BASIC)
                    .build()
                    .create(ExpGatewayApi.class);
            mHost = host;
        }
        return mApi;
    }

    /** The call, made on subscription, so a missing host reaches the subscriber as an error. */
    protected <T> Observable<T> call(final Func0<Observable<T>> call) {
        // The factory runs again on every subscription, so a retry re-reads the host and sends a
        // fresh request.
        return Observable.defer(call);
    }
}
