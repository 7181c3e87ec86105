/*
 * Obtains the RestAdapter log from the module's providerLog method on every get(), and throws a
 * NullPointerException if the module returns null. Caching is left to whatever wraps this factory,
 * such as the component's ScopedProvider.
 */
package com.nd.hy.android.ele.exam.extra.data.inject.module;

import dagger.internal.Factory;

import retrofit.RestAdapter;

public final class DataClientModule_ProviderLogFactory implements Factory<RestAdapter.Log> {
  private final DataClientModule module;

  public DataClientModule_ProviderLogFactory(DataClientModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public RestAdapter.Log get() {  
    RestAdapter.Log provided = module.providerLog();
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RestAdapter.Log> create(DataClientModule module) {  
    return new DataClientModule_ProviderLogFactory(module);
  }
}
