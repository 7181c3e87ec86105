/*
 * Dagger module that supplies the data layer's Retrofit clients, a capped executor with an RxJava
 * scheduler over it, and the request interceptors. All of it reads the static PLATFORM, which
 * picks the real or mock clients and their base URLs. Each intercepted request first runs
 * handleAppKey, which fills PLATFORM's project id and client id from the sync source key. The
 * request then gets that client id as the app_id query parameter.
 */
package com.nd.hy.android.elearning.data.depend;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.compulsory.initial.Config;
import com.nd.hy.android.elearning.data.client.ClientApi;
import com.nd.hy.android.elearning.data.client.ClientApiGenerator;
import com.nd.hy.android.elearning.data.client.OldClientApi;
import com.nd.hy.android.elearning.data.config.ElePlatform;
import com.nd.hy.android.elearning.data.config.IPlatform;
import com.nd.hy.android.elearning.data.config.ProjectAppIdPair;
import com.nd.hy.android.elearning.data.exception.BizException;
import com.nd.hy.android.elearning.data.mock.MockClientApi;
import com.nd.hy.android.elearning.data.mock.MockOldClientApi;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.thread.BackgroundThreadExecutor;
import com.nd.sdp.imapp.fix.Hack;

import dagger.Provides;

import java.util.concurrent.Executor;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit.RequestInterceptor;
import retrofit.client.Client;
import retrofit.client.UrlConnectionClient;

import rx.Scheduler;
import rx.schedulers.Schedulers;

@dagger.Module
public class ElearningDataModule {

    public static final String TAG = ElearningDataModule.class.getSimpleName();
    public static final int MAX_THREAD_NUM = 5;

    /**
     * Shared by every module instance and written by handleAppKey; the client providers read its
     * mock flags and URLs when they first run.
     */
    @Restore
    public static IPlatform PLATFORM = ElePlatform.RELEASE;

    public ElearningDataModule() {
if (Boolean.FALSE) {System.out.println(Hack.class);}
    }

    @Provides
    @Singleton
    public Scheduler provideServiceScheduler(Executor executor) {
        // Work scheduled on the returned Scheduler runs on the given executor and so shares its
        // MAX_THREAD_NUM cap.
        return Schedulers.from(executor);
    }

    /**
     * 提供线程池
     */
    @Provides
    @Singleton
    public Executor provideServiceExecutor() {
        return new BackgroundThreadExecutor(MAX_THREAD_NUM, "Elearning Network Thread - ");
    }

    @Provides
    @Singleton
    public Context provideGlobalContext() {
        return AppContextUtil.getContext();
    }

    /**
     * 统一Provider
     */
    @Provides
    @Singleton
    public ClientApi provideClientApi(Context context, @Named("now") RequestInterceptor clientRequestInterceptor) {
        // The mock-or-real choice is made once: the component caches this result, so changing
        // PLATFORM afterwards does not swap a client already built. Real calls pass through the
        // "now" interceptor.
        return !PLATFORM.isMockClient() ? ClientApiGenerator.buildApi(ClientApi.class, PLATFORM.getBaseUrl(), clientRequestInterceptor) : new MockClientApi(context);
    }


    /**
     * 老接口
     */
    @Provides
    @Singleton
    public OldClientApi providerOldClientApi(Context context, @Named("old") RequestInterceptor oldClientRequestInterceptor) {
        // Same once-only choice as provideClientApi, but keyed on the old-client mock flag and old
        // base URL, with the "old" interceptor.
        return !PLATFORM.isMockOldClient() ? ClientApiGenerator.buildApi(OldClientApi.class, PLATFORM.getOldBaseUrl(), oldClientRequestInterceptor) : new MockOldClientApi(context);
    }

    @Provides
    @Named("old")
    @Singleton
    public RequestInterceptor provideOldClientRequestInterceptor() {
        return new RequestInterceptor() {
            {
if (Boolean.FALSE) {System.out.println(Hack.class);}
            }

            @Override
            public void intercept(RequestFacade request) {
                interceptRequest(request);
            }
        };
    }

    @Provides
    @Named("now")
    @Singleton
    public RequestInterceptor provideClientRequestInterceptor() {
        return new RequestInterceptor() {
            {
if (Boolean.FALSE) {System.out.println(Hack.class);}
            }

            @Override
            public void intercept(RequestFacade request) {
                interceptRequest(request);
            }
        };
    }

    /**
     * Running handleAppKey before reading the client id means even the first request carries the
     * id parsed from the key. Since intercept declares no checked exception, a BizException here
     * is unchecked and propagates out of the request. The encoded form is fine because the value
     * is a plain decimal number.
     */
    private void interceptRequest(RequestInterceptor.RequestFacade request) {
        handleAppKey();
        request.addEncodedQueryParam("app_id", String.valueOf(PLATFORM.getClientId()));
    }


    @Provides
    @Singleton
    public Client provideOkHttpClient() {
        return new UrlConnectionClient();
    }


    /**
     * 获取AppKey信息 (the start calls it too, so the first request is built with the project id)
     */
    public static void handleAppKey() throws BizException {
        // A stored, non-empty project id means the key was handled, so parsing repeats only while
        // the project id stays empty, including when the key itself yields an empty one.
        if (!TextUtils.isEmpty(PLATFORM.getProjectId())) {
            return;
        }
        String appKeyStr = ElearningConfigs.getSyncSrcKey();

        // A null key and an empty key both fail here, with no fallback.
        if (TextUtils.isEmpty(appKeyStr)) {
            throw new BizException("appKey is null !");
        }
        ProjectAppIdPair appKey = new ProjectAppIdPair(appKeyStr);
        String projectId = appKey.getProjectId();
        String appIdStr = appKey.getAppId();


        int appId;

        try {
            // A null or non-numeric app id, for example "abc", makes parseInt throw, so the client
            // id becomes 0 and requests send app_id=0.
            appId = Integer.parseInt(appIdStr);
        } catch (Exception e) {
            Log.d(TAG, "appid is null !");
            appId = 0;
        }

        PLATFORM.setProjectId(projectId);
        PLATFORM.setClientId(appId);

        // Config gets the project id only when it parses as an int; otherwise the failure is
        // ignored, while PLATFORM still keeps the string.
        try {
            Config.setProjectId(Integer.parseInt(projectId));
        } catch (Exception ignored) {
        }
    }
}
