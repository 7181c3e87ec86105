/*
 * Dagger module that provides two Retrofit service proxies, ClientApi and TrainApi, each built
 * from its own base URL taken from the TrainCertificationPlatform singleton. Both share the
 * singleton log, JSON converter, UcClient, request interceptor and error handler provided further
 * down, which Dagger injects into the two provide methods. Because every binding is a singleton,
 * each adapter is built once with the endpoint values read at that moment.
 */
package com.nd.hy.e.train.certification.data.inject.module;

import android.util.Log;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.e.train.certification.data.common.BasicErrorHandler;
import com.nd.hy.e.train.certification.data.common.JsonConverter;
import com.nd.hy.e.train.certification.data.config.TrainCertificationPlatform;
import com.nd.hy.e.train.certification.data.config.TrainRequestInterceptor;
import com.nd.hy.e.train.certification.data.service.api.ClientApi;
import com.nd.hy.e.train.certification.data.service.api.TrainApi;
import com.nd.sdp.android.uc.client.UcClient;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

/**
 * 数据构造
 */
@Module
public class DataClientModule {

    @Provides
    @Singleton
    public ClientApi provideClientApi(RestAdapter.Log log, Converter converter,
                                RequestInterceptor requestInterceptor, ErrorHandler errorHandler, Client client) {

        // setEndpoint with a string fixes the URL, so a later change to the platform's base URL
        // does not reach this proxy.
        TrainCertificationPlatform trainCertificationPlatform = TrainCertificationPlatform.getInstance();
        // FULL log level writes the headers and bodies of every request and response through the
        // log provided below.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(trainCertificationPlatform.getBaseUrl())
                .setLog(log)
                .setConverter(converter)
                .setClient(client)
                .setRequestInterceptor(requestInterceptor)
                .setErrorHandler(errorHandler)
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        return restAdapter.create(ClientApi.class);
    }

    @Provides
    @Singleton
    public TrainApi provideTrainApi(RestAdapter.Log log, Converter converter,
                                      RequestInterceptor requestInterceptor, ErrorHandler errorHandler, Client client) {

        // Same setup as ClientApi, except the endpoint comes from the train API URL.
        TrainCertificationPlatform trainCertificationPlatform = TrainCertificationPlatform.getInstance();
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(trainCertificationPlatform.getTrainApiUrl())
                .setLog(log)
                .setConverter(converter)
                .setClient(client)
                .setRequestInterceptor(requestInterceptor)
                .setErrorHandler(errorHandler)
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        return restAdapter.create(TrainApi.class);
    }

    @Provides
    @Singleton
    public Client provideClient() {
        // Every request of both proxies goes through this single client instance.
        return new UcClient();
    }

    @Provides
    @Singleton
    public RequestInterceptor provideRequestInterceptor() {
        return new TrainRequestInterceptor();
    }

    @Provides
    @Singleton
    public RestAdapter.Log providerLog() {
        // Sends Retrofit's log lines to Logcat at debug level under one tag.
        RestAdapter.Log log = new RestAdapter.Log() {
            @Override
            public void log(String message) {
                Log.d("e-train-certification", message);
            }
        };
        return log;
    }

    @Provides
    @Singleton
    public Converter provideConverter() {
        // Response bodies are converted with the shared ObjectMapper instance.
        return new JsonConverter(ObjectMapperUtils.getMapperInstance());
    }

    @Provides
    @Singleton
    public ErrorHandler provideErrorHandler() {
        // Building this handler also registers the RxJava fallback handler as a side effect.
        return new BasicErrorHandler();
    }
}
