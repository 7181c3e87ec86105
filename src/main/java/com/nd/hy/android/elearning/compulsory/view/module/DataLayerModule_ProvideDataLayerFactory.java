/*
 * Dagger factory for DataLayer. Each get first takes an ApiService from apiServiceProvider, then
 * passes it to DataLayerModule.provideDataLayer. It throws a NullPointerException if the module
 * returns null.
 */
package com.nd.hy.android.elearning.compulsory.view.module;

import com.nd.hy.android.elearning.compulsory.data.DataLayer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataLayerModule_ProvideDataLayerFactory implements Factory<DataLayer> {
  private final DataLayerModule module;
  private final Provider<DataLayer.ApiService> apiServiceProvider;

  public DataLayerModule_ProvideDataLayerFactory(DataLayerModule module,
      Provider<DataLayer.ApiService> apiServiceProvider) {
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public DataLayer get() {
    // The ApiService is requested on every get, so whether it is shared depends on that provider.
    DataLayer provided = module.provideDataLayer(apiServiceProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DataLayer> create(DataLayerModule module,
      Provider<DataLayer.ApiService> apiServiceProvider) {
    return new DataLayerModule_ProvideDataLayerFactory(module, apiServiceProvider);
  }
}
