/*
 * Builds the Retrofit 1 client for the service from four parts: a dynamic endpoint, the Client
 * passed in, the shared Jackson mapper and the e-learning error handler. Dagger or a hand-written
 * component calls provideClientApi, and each call builds a new RestAdapter. The base URL is
 * resolved from the app factory host setting, with a fall back to the static platform constant.
 */
package com.nd.hy.android.elearning.mystudy.request.depend;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.elearning.data.common.JsonConverter;
import com.nd.hy.android.elearning.data.common.RetrofitErrorHandler;
import com.nd.hy.android.elearning.mystudy.request.ClientApi;
import com.nd.hy.android.elearning.mystudy.request.config.EleMyStudyUrlPlatform;
import com.nd.hy.android.elearning.mystudy.util.AppFactoryConfWrapper;
import com.nd.smartcan.frame.util.AppContextUtils;

import retrofit.Endpoint;
import retrofit.RestAdapter;
import retrofit.client.Client;

/**
 * Builds the my-study service client: the emylearn_host setting (read for each request, in the
 * running app) or the platform's URL, the signed client, the JSON converter and the e-learning
 * error handler.
 */
@dagger.Module
public class EleMyStudyDataModule {

    /**
     * This field is static, so setPLATFORM affects every module instance. Because the endpoint
     * reads it on each request, changing it after the client is built still redirects requests
     * that have no host setting.
     */
    private static EleMyStudyUrlPlatform PLATFORM = EleMyStudyUrlPlatform.RELEASE;

    private final Context mContext;
    private final Client mClient;

    public EleMyStudyDataModule(Context context, Client client) {
        mContext = context;
        mClient = client;
    }

    public static void setPLATFORM(EleMyStudyUrlPlatform platform) {
        PLATFORM = platform;
    }

    public static EleMyStudyUrlPlatform getPLATFORM() {
        return PLATFORM;
    }

    @dagger.Provides
    public ClientApi provideClientApi() {
        return new RestAdapter.Builder()
                .setEndpoint(new Endpoint() {
                    @Override
                    public String getUrl() {
                        // The global app context is preferred, and the context given to the
                        // constructor is used only when that global context is null.
                        Context app = AppContextUtils.getContext();
                        String host = AppFactoryConfWrapper.get().getHost(app != null ? app : mContext);
                        // A null or empty host falls back to the platform URL. With the default
                        // RELEASE and no setting, requests go to RELEASE's base URL.
                        return TextUtils.isEmpty(host) ? PLATFORM.getBaseUrl() : host;
                    }

                    @Override
                    public String getName() {
                        return "emylearn";
                    }
                })
                .setClient(mClient)
                .setConverter(new JsonConverter(ObjectMapperUtils.getMapperInstance()))
                .setErrorHandler(new RetrofitErrorHandler())
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String message) {
                        Log.d("eleMystudy", message);
                    }
                })
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build()
                .create(ClientApi.class);
    }
}
