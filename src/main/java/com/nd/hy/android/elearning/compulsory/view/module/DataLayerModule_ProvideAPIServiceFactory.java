/*
 * Dagger factory that calls DataLayerModule.provideAPIService on each get and rejects a null
 * result with a NullPointerException.
 */
package com.nd.hy.android.elearning.compulsory.view.module;

import com.nd.hy.android.elearning.compulsory.data.DataLayer;

import dagger.internal.Factory;

public final class DataLayerModule_ProvideAPIServiceFactory implements Factory<DataLayer.ApiService> {
  private final DataLayerModule module;

  public DataLayerModule_ProvideAPIServiceFactory(DataLayerModule module) {
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public DataLayer.ApiService get() {
    // Each call runs the module method again, and that method builds a new ApiManager every time.
    DataLayer.ApiService provided = module.provideAPIService();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DataLayer.ApiService> create(DataLayerModule module) {
    return new DataLayerModule_ProvideAPIServiceFactory(module);
  }
}
