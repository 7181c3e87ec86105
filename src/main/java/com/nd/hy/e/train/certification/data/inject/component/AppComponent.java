/*
 * Defines the injection graph for the certification data layer and two ways to get it.
 * Instance.get builds a ModuleComponent over a default DataClientModule on first use, unless init
 * has supplied a graph first. ModuleComponent asks the module once for each shared piece and
 * builds a single DataLayer from both APIs. inject then writes that DataLayer into every helper.
 */
package com.nd.hy.e.train.certification.data.inject.component;

import com.nd.hy.e.train.certification.data.inject.TrainDataLayerHelper;
import com.nd.hy.e.train.certification.data.inject.module.DataClientModule;
import com.nd.hy.e.train.certification.data.service.DataLayer;

import com.nd.hy.e.train.certification.data.inject.TrainDataLayerHelper_MembersInjector;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

/**
 * The training-certification data graph: it gives the data-layer helper its data layer.
 */
public interface AppComponent {

    void inject(TrainDataLayerHelper helper);

    /** The one graph of the process: the one set by init, or one over DataClientModule. */
    class Instance {
        private static AppComponent sComponent;

        /**
         * Replaces any graph already held, including a default that get has built. Later get calls
         * return the new one.
         */
        public static void init(AppComponent component) {
            sComponent = component;
        }

        public static synchronized AppComponent get() {
            // Built only on first use. The method is synchronized so two concurrent first calls do
            // not build two graphs.
            if (sComponent == null) {
                sComponent = new ModuleComponent(new DataClientModule());
            }
            return sComponent;
        }
    }

    /** The graph over a DataClientModule: one log, converter, interceptor, handler and client for both APIs. */
    class ModuleComponent implements AppComponent {

        private final DataLayer mDataLayer;

        public ModuleComponent(DataClientModule module) {
            RestAdapter.Log log = module.providerLog();
            Converter converter = module.provideConverter();
            RequestInterceptor interceptor = module.provideRequestInterceptor();
            ErrorHandler errorHandler = module.provideErrorHandler();
            Client client = module.provideClient();
            mDataLayer = new DataLayer(new DataLayer.TrainCertificationService(
                    module.provideClientApi(log, converter, interceptor, errorHandler, client),
                    module.provideTrainApi(log, converter, interceptor, errorHandler, client)));
        }

        @Override
        public void inject(TrainDataLayerHelper helper) {
            // A new injector is made on each call, but its provider always returns the one
            // mDataLayer, so every injected helper shares the same DataLayer.
            TrainDataLayerHelper_MembersInjector.create(new Provider<DataLayer>() {
                @Override
                public DataLayer get() {
                    return mDataLayer;
                }
            }).injectMembers(helper);
        }
    }
}
