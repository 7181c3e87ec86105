/*
 * Singleton that lazily builds a QaApi proxy with Retrofit and RxJava for each wrapper service.
 * Requests go through UcOkClient, and bodies are mapped by JsonConverter with the shared
 * ObjectMapper. A failed response becomes an ErrorEntry when its body parses with a code.
 * setBaseUrl can be called at any time, because the endpoint reads the static field on demand.
 */
package com.nd.hy.android.sdp.qa.service;

import android.util.Log;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.elearning.data.common.JsonConverter;
import com.nd.hy.android.sdp.qa.service.protocol.ErrorEntry;
import com.nd.sdp.android.uc.client.UcOkClient;

import retrofit.Endpoint;
import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.RetrofitError;

/**
 * The Q&A service at the configured host (setBaseUrl), signed for the user; an error answer
 * `{code, message}` fails a call with ErrorEntry.
 */
public class DataLayer {

    private static final DataLayer INSTANCE = new DataLayer();
    /**
     * volatile so a host set on one thread is seen by requests running on others; this value
     * applies until setBaseUrl is called.
     */
    private static volatile String sBaseUrl = "http://ele-qa-service.example";

    private QaService mQaService;
    private QaWebService mQaWebService;

    public static DataLayer getInstance() {
        return INSTANCE;
    }

    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    /**
     * synchronized so threads asking at once still share one instance. The service and the web
     * service each get their own proxy from a separate api() call.
     */
    public synchronized QaService getQaService() {
        if (mQaService == null) {
            mQaService = new QaService(api());
        }
        return mQaService;
    }

    public synchronized QaWebService getQaWebService() {
        if (mQaWebService == null) {
            mQaWebService = new QaWebService(api());
        }
        return mQaWebService;
    }

    private static QaApi api() {
        return new RestAdapter.Builder()
                .setEndpoint(new Endpoint() {
                    @Override
                    public String getUrl() {
                        // Read when Retrofit asks for the URL, not captured at build time, so a
                        // later setBaseUrl also redirects services already built.
                        return sBaseUrl;
                    }

                    @Override
                    public String getName() {
                        return "ele-qa";
                    }
                })
                .setClient(new UcOkClient())
                .setConverter(new JsonConverter(ObjectMapperUtils.getMapperInstance()))
                .setErrorHandler(new ErrorHandler() {
                    @Override
                    public Throwable handleError(RetrofitError cause) {
                        // Only a response with a body can carry an error entry; a network failure
                        // has no response and passes through unchanged.
                        if (cause.getResponse() != null && cause.getResponse().getBody() != null) {
                            try {
                                // A body that is not JSON, or not of the error shape, throws here;
                                // the exception is swallowed and the RetrofitError is returned
                                // instead.
                                ErrorEntry entry = (ErrorEntry) cause.getBodyAs(ErrorEntry.class);
                                // An entry without a code is not treated as a service error, so
                                // bodies that parse to empty fields fall back to the
                                // RetrofitError.
                                if (entry != null && entry.getCode() != null) {
                                    return entry;
                                }
                            } catch (RuntimeException ignored) {
                            }
                        }
                        return cause;
                    }
                })
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String message) {
                        // With log level BASIC only request and status lines are logged, under the
                        // ele-qa tag, not bodies.
                        Log.d("ele-qa", message);
                    }
                })
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build()
                .create(QaApi.class);
    }
}
