/*
 * Dagger bindings that assemble the exam service client: provideClientApi takes the log,
 * converter, interceptor, error handler and HTTP client from the other provider methods and builds
 * ExamClientApi with them. Under the @Singleton component each of these is made once and shared,
 * so every BaseExamManager talks through the same adapter.
 */
package com.nd.hy.android.ele.exam.extra.data.inject.module;

import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.hy.android.ele.exam.extra.data.service.api.ExamClientApi;
import com.nd.hy.android.ele.platform.data.common.RetrofitErrorHandler;

import java.util.Locale;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit.Endpoint;
import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.UrlConnectionClient;
import retrofit.converter.Converter;
import retrofit.converter.JacksonConverter;

/**
 * Wires the Retrofit 1 client of the exam service; the endpoint is the exam host of ExamPlatform,
 * read at each request (the component's start sets it).
 */
@Module
public class DataClientModule {

    @Singleton
    @Provides
    public ExamClientApi provideClientApi(RestAdapter.Log log, Converter converter,
                                          RequestInterceptor requestInterceptor, ErrorHandler errorHandler,
                                          Client client) {
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(new Endpoint() {
                    @Override
                    public String getUrl() {
                        return ExamPlatform.getInstance().getBaseUrl();
                    }

                    @Override
                    public String getName() {
                        // The name is only a label; the URL comes solely from getUrl.
                        return "exam";
                    }
                })
                .setLog(log)
                .setConverter(converter)
                .setClient(client)
                .setRequestInterceptor(requestInterceptor)
                .setErrorHandler(errorHandler)
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build();
        return adapter.create(ExamClientApi.class);
    }

    @Singleton
    @Provides
    public Client provideClient() {
        return new UrlConnectionClient();
    }

    @Singleton
    @Provides
    public RequestInterceptor provideRequestInterceptor() {
        // Locale.toString joins language and country with an underscore, so zh_CN is sent as
        // zh-CN; a locale with no country, such as en, is sent unchanged.
        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // The service answers titles and messages in the user's language.
                request.addHeader("Accept-Language", Locale.getDefault().toString().replace('_', '-'));
            }
        };
    }

    @Singleton
    @Provides
    public RestAdapter.Log providerLog() {
        return new RestAdapter.Log() {
            @Override
            public void log(String message) {
                // Every Retrofit log line goes to Logcat at debug level under this tag.
                Log.d("exam data", message);
            }
        };
    }

    @Singleton
    @Provides
    public Converter provideConverter() {
        // Unknown JSON fields are skipped rather than failing the whole response, so new server
        // fields do not break parsing.
        ObjectMapper mapper = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return new JacksonConverter(mapper);
    }

    @Singleton
    @Provides
    public ErrorHandler provideErrorHandler() {
        return new RetrofitErrorHandler();
    }
}
