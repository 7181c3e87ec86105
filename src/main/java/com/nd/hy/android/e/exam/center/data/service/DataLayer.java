/*
 * Builds the Retrofit client for the exam-centre API once per process and wraps it in an
 * ExamService, which pages reach through get().getExamService(). The Endpoint reads sBaseUrl on
 * every request instead of once at build time. A setBaseUrl call therefore takes effect for
 * requests made after it, even though the adapter was already built when the class loaded. Replies
 * are converted with the shared Jackson mapper, failures pass through BasicErrorHandler, and
 * request lines are logged at debug level.
 */
package com.nd.hy.android.e.exam.center.data.service;

import android.util.Log;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.e.exam.center.data.common.BasicErrorHandler;
import com.nd.hy.android.e.exam.center.data.service.api.ClientApi;
import com.nd.hy.android.elearning.data.common.JsonConverter;
import com.nd.sdp.android.uc.client.UcOkClient;

import retrofit.Endpoint;
import retrofit.RestAdapter;

/**
 * The exam-centre data layer: its service over the exam-centre API at the configured host
 * (setBaseUrl; the live service by default), signed for the user.
 */
public class DataLayer {

    /**
     * Eager singleton: the adapter is built as soon as the class loads, before any setBaseUrl call
     * can run. That is why the URL must be read lazily in getUrl.
     */
    private static final DataLayer INSTANCE = new DataLayer();
    /**
     * volatile, so a URL written on one thread is seen by the network threads that call getUrl.
     */
    private static volatile String sBaseUrl = "http://e-exam-center-live.example";

    private final ExamService mExamService;

    private DataLayer() {
        ClientApi api = new RestAdapter.Builder()
                .setEndpoint(new Endpoint() {
                    @Override
                    public String getUrl() {
                        return sBaseUrl;
                    }

                    @Override
                    public String getName() {
                        return "e-exam-center";
                    }
                })
                .setClient(new UcOkClient())
                .setConverter(new JsonConverter(ObjectMapperUtils.getMapperInstance()))
                .setErrorHandler(new BasicErrorHandler())
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String message) {
                        // BASIC level logs the request method and URL and the response status and
                        // timing, without headers or bodies.
                        Log.d("e-exam-center", message);
                    }
                })
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build()
                .create(ClientApi.class);
        // Built from the proxy made just above; this one ExamService is shared by every caller of
        // get().
        mExamService = new ExamService(api);
    }

    public static DataLayer get() {
        return INSTANCE;
    }

    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    public ExamService getExamService() {
        return mExamService;
    }
}
