/*
 * Supplies the Retrofit pieces for the data layer: a shared HTTP client, JSON converter, request
 * interceptor, error handler and logger, plus two REST API objects built from them. ClientApi
 * targets the host from the app configuration, falling back to the static PLATFORM base URL, while
 * EleClientApi always uses PLATFORM's second base URL. The client rewrites every request URL
 * before sending it, first calling handleAppKey to fill in the project id from the sync key when
 * the id still has its -868686 value.
 */
package com.nd.hy.android.elearning.compulsory.data.inject.module;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.AppFactoryConfWrapper;
import com.nd.hy.android.elearning.compulsory.data.common.BasicErrorHandler;
import com.nd.hy.android.elearning.compulsory.data.common.JsonConverter;
import com.nd.hy.android.elearning.compulsory.data.excption.BizException;
import com.nd.hy.android.elearning.compulsory.data.protocol.ClientApi;
import com.nd.hy.android.elearning.compulsory.data.protocol.EleClientApi;
import com.nd.hy.android.elearning.compulsory.initial.ComplusoryPlatfrom;
import com.nd.hy.android.elearning.compulsory.initial.IPlatform;
import com.nd.hy.android.elearning.compulsory.initial.ProjectConfig;
import com.nd.hy.android.elearning.compulsory.view.utils.StringUtil;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.sdp.android.uc.client.UcOkClient;
import com.nd.sdp.android.uc.client.UcRequestInterceptor;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.util.AppContextUtils;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.Request;
import retrofit.converter.Converter;

/**
 * 依赖注入module
 */
@dagger.Module
public class DataModule {
    /**
     * Mutable static read only when an API object is first built; since the providers are
     * singletons, changing it afterwards does not affect APIs already created.
     */
    @Restore
    public static IPlatform PLATFORM = ComplusoryPlatfrom.FORMAL;

    public DataModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Provides
    @Singleton
    public ClientApi provideClientApi(RestAdapter.Log log,Converter converter,RequestInterceptor requestInterceptor,ErrorHandler errorHandler,Client client) {
        // Any failure while reading the configured host is only logged, leaving the empty string
        // so the blank check below picks the PLATFORM URL.
        String hostUrl = "";
        try {
            hostUrl = AppFactoryConfWrapper.getInstance(AppContextUtils.getContext()).getHost();
        } catch (Exception e) {
            Ln.d(e.getMessage());
        }
        if (StringUtil.isBlank(hostUrl)) {
            hostUrl = PLATFORM.getBaseUrl();
        }
        // LogLevel.FULL sends each request and response through the log provided by providerLog,
        // which writes them to the Android debug log.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(hostUrl)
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
    public EleClientApi provideEleClientApi(RestAdapter.Log log,Converter converter,RequestInterceptor requestInterceptor,ErrorHandler errorHandler,Client client) {

        // Unlike provideClientApi, the endpoint here comes only from PLATFORM, with no
        // configured-host lookup.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(PLATFORM.getEleBaseUrl())
                .setLog(log)
                .setConverter(converter)
                .setClient(client)
                .setRequestInterceptor(requestInterceptor)
                .setErrorHandler(errorHandler)
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        return restAdapter.create(EleClientApi.class);
    }

    @Provides
    @Singleton
    public Client provideClient() {
        // Every request made by either API object passes through interceptUcRequest before it is
        // sent.
        Client client = new UcOkClient(new UcRequestInterceptor() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Request interceptUcRequest(Request request) {
                // handleAppKey runs first so that, on the first request, the project id may be set
                // from the sync key before the URL is rewritten.
                handleAppKey();
                // Replace the placeholder project id in the path with the configured one
                String newurl = request.getUrl().replace("/-868686/", "/" + ProjectConfig.getProjectId() + "/");
                Log.d("newurl data log http:", newurl);
                // A new Request is built because only the URL changes; the method, headers and
                // body are passed through.
                return new Request(request.getMethod(), newurl, request.getHeaders(), request.getBody());
            }
        });
        return client;
    }

    @Provides
    @Singleton
    public RequestInterceptor provideRequestInterceptor() {

        // intercept is empty, so this interceptor adds no headers or query parameters of its own.
        return new RequestInterceptor() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void intercept(RequestInterceptor.RequestFacade request) {
            }
        };
    }

    @Provides
    @Singleton
    public RestAdapter.Log providerLog() {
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
    public Converter provideConverter() {
        // Retrofit reads and writes every request and response body through this converter, which
        // uses the shared ObjectMapper.
        return new JsonConverter(ObjectMapperUtils.getMapperInstance());
    }

    @Provides
    @Singleton
    public ErrorHandler provideErrorHandler() {
        return new BasicErrorHandler();
    }

    private String getVerName(Context context) {
        String verName;
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e("DataModule", "Cannot find package and its version info.");
            verName = "no version name";
        }
        return verName;
    }

    /**
     * Does anything only while the project id equals -868686, so once a numeric project id has
     * been set, later requests skip the parsing.
     */
    private void handleAppKey() throws BizException {
        if (ProjectConfig.getProjectId() == -868686) {
            String appKeyStr = ElearningConfigs.getSyncSrcKey();
            // A missing sync key throws BizException, which stops the request before its URL is
            // rewritten.
            if (TextUtils.isEmpty(appKeyStr)) {
                throw new BizException("appKey is null !");
            }
            // A key such as "abc.def:aaa" yields project id "abc.def" and app id "aaa"; a key
            // without a colon gives both ids the same value.
            ProjectAppIdPair appIdPair = new ProjectAppIdPair(appKeyStr);
            String projectId = appIdPair.getProjectId();
            String appId = appIdPair.getAppId();
            try {
                // Only checks whether the app id is numeric; a failure is logged, the value is not
                // kept, and processing continues.
                Integer.parseInt(appId);
            } catch (Exception e) {
                Ln.e("appid is null !");
            }
            try {
                // A project part that is not an integer is logged and leaves the id at -868686, so
                // the next request tries the parse again.
                ProjectConfig.setProjectId(Integer.parseInt(projectId));
            } catch (Exception e) {
                Ln.e(e);
            }
        }
    }
}
