/*
 * Serves the resource gateway's ref-path call through a Retrofit 1 client that is built on first
 * use. getApi builds the adapter once from a new DataClientModule, so its client, converter,
 * interceptor, error handler and log are new objects of the same kinds, not the Dagger singletons.
 */
package com.nd.hy.android.ele.exam.data.service.manager;

import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.hy.android.ele.exam.data.model.QtiRefPath;
import com.nd.hy.android.ele.exam.data.service.DataLayer;
import com.nd.hy.android.ele.exam.data.service.api.ResGatewayApi;
import com.nd.hy.android.ele.exam.extra.data.inject.module.DataClientModule;

import retrofit.RestAdapter;
import rx.Observable;

/**
 * The resource gateway, served by the gateway host; requests go through the same client,
 * converter and error handling as the exam service.
 */
public class ResGatewayManager implements DataLayer.ResGatewayService {

    /**
     * Null until the first getApi call, and written only while that method's lock is held.
     */
    private ResGatewayApi mApi;

    private synchronized ResGatewayApi getApi() {
        if (mApi == null) {
            DataClientModule module = new DataClientModule();
            // The gateway URL is read once here, so later changes to it are not seen, whereas the
            // exam client reads its URL on every request.
            mApi = new RestAdapter.Builder()
                    .setEndpoint(ExamPlatform.getInstance().getResGatewayBaseUrl())
                    .setClient(module.provideClient())
                    .setConverter(module.provideConverter())
                    .setRequestInterceptor(module.provideRequestInterceptor())
                    .setErrorHandler(module.provideErrorHandler())
                    .setLog(module.providerLog())
                    .build()
                    .create(ResGatewayApi.class);
        }
        return mApi;
    }

    @Override
    public Observable<QtiRefPath> getRefPath() {
        return getApi().getRefPath();
    }
}
