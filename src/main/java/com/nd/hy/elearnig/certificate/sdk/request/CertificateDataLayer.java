/*
 * Lazily builds one Retrofit client for the certificate service and caches it in a static field.
 * Its Endpoint reads sBaseUrl on every request, so setBaseUrl takes effect even for the cached
 * client. Every Retrofit failure is wrapped in this package's BizException, which keeps the error
 * kind for callers to branch on.
 */
package com.nd.hy.elearnig.certificate.sdk.request;

import android.util.Log;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.elearning.data.common.JsonConverter;
import com.nd.hy.elearnig.certificate.sdk.request.exception.BizException;
import com.nd.sdp.android.uc.client.UcOkClient;

import retrofit.Endpoint;
import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.RetrofitError;

/**
 * The certificate service at the configured host (setBaseUrl; the live service by default),
 * signed for the user.
 */
public class CertificateDataLayer {

    private static volatile String sBaseUrl = "https://ele-certificate-live.example";
    /**
     * The client built on the first getClientApi call and reused from then on.
     */
    private static volatile ClientApi sApi;

    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    public static ClientApi getClientApi() {
        // Two first calls at the same time may each build a client; the later volatile write is
        // the one kept, and both clients behave the same.
        if (sApi == null) {
            sApi = new RestAdapter.Builder()
                    .setEndpoint(new Endpoint() {
                        @Override
                        public String getUrl() {
                            // Read on each request, so a host set after the build still applies.
                            return sBaseUrl;
                        }

                        @Override
                        public String getName() {
                            return "ele-certificate";
                        }
                    })
                    .setClient(new UcOkClient())
                    .setConverter(new JsonConverter(ObjectMapperUtils.getMapperInstance()))
                    .setErrorHandler(new ErrorHandler() {
                        @Override
                        public Throwable handleError(RetrofitError cause) {
                            // Network and HTTP failures alike become BizException, so subscribers
                            // catch one type and use getErrorKind to tell the failures apart.
                            return new BizException(cause);
                        }
                    })
                    .setLog(new RestAdapter.Log() {
                        @Override
                        public void log(String message) {
                            Log.d("ele-certificate", message);
                        }
                    })
                    .setLogLevel(RestAdapter.LogLevel.BASIC)
                    .build()
                    .create(ClientApi.class);
        }
        return sApi;
    }
}
