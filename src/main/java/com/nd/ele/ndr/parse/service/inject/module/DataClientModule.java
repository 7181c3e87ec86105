/*
 * Supplies, as singletons for the dependency graph, each collaborator the REST client for the
 * resource service needs: a base URL from the parse configuration, a header interceptor, a debug
 * logger, a JSON converter, an error handler and the HTTP client. provideClientApi takes all of
 * them as arguments and assembles them into one RestAdapter. Every request made through the
 * returned ClientApi therefore passes through these instances.
 */
package com.nd.ele.ndr.parse.service.inject.module;

import android.text.TextUtils;
import android.util.Log;

import com.nd.ele.ndr.parse.config.EleItemParseConfig;
import com.nd.ele.ndr.parse.service.common.BasicErrorHandler;
import com.nd.ele.ndr.parse.service.common.JsonConverter;
import com.nd.ele.ndr.parse.service.exception.BizException;
import com.nd.ele.ndr.parse.service.protocol.ClientApi;
import com.nd.ele.ndr.parse.service.protocol.IClientConfig;
import com.nd.ele.ndr.parse.util.ObjectMapperUtil;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.sdp.android.uc.client.UcClient;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

@Module
public class DataClientModule {

    @Singleton
    @Provides
    public ClientApi provideClientApi(IClientConfig config, RestAdapter.Log log, Converter converter,
                                      RequestInterceptor requestInterceptor, ErrorHandler errorHandler, Client client) {
        // Log level BASIC sends only the request line and response status, without headers or
        // bodies, to the log below.
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(config.getBaseUrl())
                .setLog(log)
                .setConverter(converter)
                .setClient(client)
                .setRequestInterceptor(requestInterceptor)
                .setErrorHandler(errorHandler)
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build();
        // The adapter itself is not kept; only the proxy it creates for the ClientApi interface is
        // handed out.
        return adapter.create(ClientApi.class);
    }


    @Singleton
    @Provides
    public Client provideClient() {
        return new UcClient();
    }

    @Singleton
    @Provides
    public IClientConfig provideConfig() {
        return new IClientConfig() {
            @Override
            public String getBaseUrl() {
                // provideClientApi reads this once while building the adapter, so the host must be
                // configured before the ClientApi is first requested.
                return EleItemParseConfig.INSTANCE.getHostUrl();
            }
        };
    }

    @Singleton
    @Provides
    public RequestInterceptor provideRequestInterceptor() {
        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                String appKey = ElearningConfigs.getSyncAppKey();
                // An empty or null key makes the interceptor throw before any header is added, so
                // no request goes out without an app key.
                if (TextUtils.isEmpty(appKey)) {
                    throw new BizException();
                }
                // The key is placed in double quotes after id=, so key abc yields the value ending
                // in id="abc".
                request.addHeader("X-Gaea-Authorization", "GAEA id=\"" + appKey + "\"");
            }

        };
    }

    @Singleton
    @Provides
    public RestAdapter.Log providerLog() {
        return new RestAdapter.Log() {
            @Override
            public void log(String message) {
                Log.d("data log", message);
            }
        };
    }

    @Singleton
    @Provides
    public Converter provideConverter() {
        return new JsonConverter(ObjectMapperUtil.getMapperInstance());
    }

    @Singleton
    @Provides
    public ErrorHandler provideErrorHandler() {
        return new BasicErrorHandler();
    }

}
