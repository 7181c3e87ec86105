/*
 * Dagger module with two @Singleton bindings. provideAPIService builds an ApiManager, and
 * provideDataLayer wraps whichever ApiService the graph binds into a new DataLayer.
 */
package com.nd.hy.android.elearning.compulsory.view.module;

import com.nd.hy.android.elearning.compulsory.data.DataLayer;
import com.nd.hy.android.elearning.compulsory.data.service.impl.ApiManager;

import javax.inject.Singleton;

import dagger.Provides;

/**
 * Gives the compulsory-study screens their data layer: the ApiManager as its API service.
 */
@dagger.Module
public class DataLayerModule {

    @Provides
    @Singleton
    public DataLayer.ApiService provideAPIService() {
        return new ApiManager();
    }

    @Provides
    @Singleton
    public DataLayer provideDataLayer(DataLayer.ApiService apiService) {
        return new DataLayer(apiService);
    }
}
