/*
 * Hand-written component that builds the ClientApi from its module on first request and hands that
 * same instance to every later caller. A Builder must be given a non-null module before build(),
 * which otherwise throws IllegalStateException.
 */
package com.nd.hy.android.elearning.mystudy.request.depend;

import com.nd.hy.android.elearning.mystudy.request.ClientApi;

/**
 * The my-study graph over EleMyStudyDataModule; the client is made once, on first use.
 */
public final class DaggerProEleMyStudyComponent implements EleMyStudyManagerComponent {

    private final EleMyStudyDataModule mModule;
    private ClientApi mClientApi;

    private DaggerProEleMyStudyComponent(Builder builder) {
        mModule = builder.mModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public synchronized ClientApi getClientApi() {
        // The method is synchronized, so the null check and the creation happen atomically. Two
        // threads calling at once still get one RestAdapter and one client.
        if (mClientApi == null) {
            mClientApi = mModule.provideClientApi();
        }
        return mClientApi;
    }

    public static final class Builder {
        private EleMyStudyDataModule mModule;

        private Builder() {
        }

        public Builder eleMyStudyDataModule(EleMyStudyDataModule module) {
            if (module == null) {
                throw new NullPointerException("eleMyStudyDataModule");
            }
            mModule = module;
            return this;
        }

        /**
         * The module is copied out of the builder once, so later calls on the builder do not
         * change a component already built.
         */
        public EleMyStudyManagerComponent build() {
            if (mModule == null) {
                throw new IllegalStateException("EleMyStudyDataModule must be set");
            }
            return new DaggerProEleMyStudyComponent(this);
        }
    }
}
