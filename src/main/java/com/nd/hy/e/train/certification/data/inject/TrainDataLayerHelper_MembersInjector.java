/*
 * Writes the provided DataLayer into the helper's mDataLayer field, asking the provider again on
 * every injection.
 */
package com.nd.hy.e.train.certification.data.inject;

import com.nd.hy.e.train.certification.data.service.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives the data-layer helper its @Inject data layer.
 */
public final class TrainDataLayerHelper_MembersInjector implements MembersInjector<TrainDataLayerHelper> {

    private final Provider<DataLayer> mDataLayerProvider;

    public TrainDataLayerHelper_MembersInjector(Provider<DataLayer> dataLayerProvider) {
        mDataLayerProvider = dataLayerProvider;
    }

    @Override
    public void injectMembers(TrainDataLayerHelper instance) {
        // Fails at once on a null target rather than later, at the field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Whether helpers share one DataLayer depends on the provider. ModuleComponent's provider
        // always returns the same one.
        instance.mDataLayer = mDataLayerProvider.get();
    }

    public static MembersInjector<TrainDataLayerHelper> create(Provider<DataLayer> dataLayerProvider) {
        return new TrainDataLayerHelper_MembersInjector(dataLayerProvider);
    }
}
