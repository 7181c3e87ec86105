/*
 * Builds the single Retrofit ClientApi for the business course service on first request and hands
 * out that same instance afterwards. Requests go through UcOkClient and are decoded with the
 * shared Jackson mapper. BASIC log lines go to logcat under the tag e-lesson.
 */
package com.nd.hy.android.lesson.data.service;

import android.util.Log;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.elearning.data.common.JsonConverter;
import com.nd.sdp.android.uc.client.UcOkClient;

import retrofit.Endpoint;
import retrofit.RestAdapter;

/**
 * The business course service at the configured host (setBaseUrl; the live service by default),
 * signed for the user.
 */
public class LessonDataLayer {

    /**
     * volatile so that a host set on one thread is seen by requests made on another.
     */
    private static volatile String sBaseUrl = "http://elearning-business-course-live.example";
    private static volatile ClientApi sApi;

    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    public static String getBaseUrl() {
        return sBaseUrl;
    }

    public static ClientApi getClientApi() {
        // Built only when none exists yet; later calls return the instance already made.
        if (sApi == null) {
            sApi = new RestAdapter.Builder()
                    .setEndpoint(new Endpoint() {
                        @Override
                        public String getUrl() {
                            // Read at each request, so setBaseUrl takes effect even after the
                            // ClientApi has been built.
                            return sBaseUrl;
                        }

                        @Override
                        public String getName() {
                            return "e-lesson";
                        }
                    })
                    .setClient(new UcOkClient())
                    .setConverter(new JsonConverter(ObjectMapperUtils.getMapperInstance()))
                    .setLog(new RestAdapter.Log() {
                        @Override
                        public void log(String message) {
                            Log.d("e-lesson", message);
                        }
                    })
                    .setLogLevel(RestAdapter.LogLevel.BASIC)
                    .build()
                    .create(ClientApi.class);
        }
        return sApi;
    }
}
