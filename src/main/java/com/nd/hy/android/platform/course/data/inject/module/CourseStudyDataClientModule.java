/*
 * Builds the Retrofit 1 client for PlatformResourceApi as a Dagger module. The IClientConfig
 * passed in supplies the base URL and, optionally, the HTTP client, request interceptor and
 * Jackson mapper. The mapper feeds the JsonConverter, and provideClientApi combines the converter,
 * client, interceptor, log and error handler into one RestAdapter. Every provider is @Singleton,
 * so a component that scopes them builds each value once and reuses it.
 */
package com.nd.hy.android.platform.course.data.inject.module;

import android.support.annotation.NonNull;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.platform.course.data.common.JsonConverter;
import com.nd.hy.android.platform.course.data.common.SimpleErrorHandler;
import com.nd.hy.android.platform.course.data.protocol.IClientConfig;
import com.nd.hy.android.platform.course.data.protocol.PlatformResourceApi;
import com.nd.sdp.imapp.fix.Hack;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.UrlConnectionClient;
import retrofit.converter.Converter;

@dagger.Module
public class CourseStudyDataClientModule {

    @NonNull
    IClientConfig mClientConfig;

    public CourseStudyDataClientModule(@NonNull IClientConfig clientApiConfig) {
        mClientConfig = clientApiConfig;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Provides
    @Singleton
    public PlatformResourceApi provideClientApi(RestAdapter.Log log,
                                                Converter converter,
                                                RequestInterceptor requestInterceptor,
                                                ErrorHandler errorHandler,
                                                Client client) {
        // The base URL is read when this method runs, and the result is singleton-scoped, so a
        // later change in the config does not reach an adapter already built. FULL log level sends
        // headers and bodies to the log below.
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(getBaseUrl()) //设置网络请求的Url地址
                .setLog(log)
                .setConverter(converter)//设置数据解析器
                .setClient(client)
                .setErrorHandler(errorHandler)//错误处理器
                .setLogLevel(RestAdapter.LogLevel.FULL); //设置Retrofit的Debug Log方式

        // setRequestInterceptor rejects null, so a null interceptor is skipped and the builder
        // keeps its default.
        if(requestInterceptor != null){
            builder.setRequestInterceptor(requestInterceptor);
        }

        RestAdapter restAdapter = builder.build();

        // create returns a proxy implementing PlatformResourceApi, and each call on it goes
        // through the settings above.
        return restAdapter.create(PlatformResourceApi.class);
    }


    private String getBaseUrl() {
        return mClientConfig.getBaseUrl();
    }

    @Provides
    @Singleton
    public Client provideClient() {
        // The config may supply its own HTTP client; a null falls back to the
        // HttpURLConnection-based UrlConnectionClient.
        Client client = mClientConfig.onCreateClient();

        if (client == null) {
            client = new UrlConnectionClient();
        }
        return client;
    }

    @Provides
    @Singleton
    @NonNull
    public RequestInterceptor provideRequestInterceptor() {
        // Unlike provideClient and providerObjectMapper, no default is substituted here; the
        // config's result is passed on as it is.
        return mClientConfig.onCreateRequestInterceptor();
    }

    @Provides
    @Singleton
    public RestAdapter.Log providerLog() {
        // Forwards every Retrofit log line to Logcat at debug level under the tag "data log".
        return new RestAdapter.Log() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void log(String s) {
                Log.d("data log", s);
            }
        };
    }

    @Provides
    @Singleton
    public Converter provideConverter(ObjectMapper objectMapper) {
        // Wraps the mapper from providerObjectMapper, so a mapper supplied by the config decides
        // the JSON handling of every request and response.
        return new JsonConverter(objectMapper);
    }

    @Provides
    @Singleton
    public ObjectMapper providerObjectMapper() {
        // The config may customise the mapper; a null falls back to the shared instance from
        // ObjectMapperUtils.
        ObjectMapper objectMapper = mClientConfig.onCreateObjectMapper();

        if (objectMapper == null) {
            objectMapper = ObjectMapperUtils.getMapperInstance();
        }
        return objectMapper;
    }


    @Provides
    @Singleton
    public ErrorHandler provideErrorHandler(){
        // One handler for all calls, with no config hook.
        return new SimpleErrorHandler();
    }

}
