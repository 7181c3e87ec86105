/*
 * A Dagger factory that calls DataModule.provideRequestInterceptor on every get() and refuses a
 * null result.
 */
package com.nd.hy.android.elearning.compulsory.data.inject.module;

import dagger.internal.Factory;

import retrofit.RequestInterceptor;

public final class DataModule_ProvideRequestInterceptorFactory implements Factory<RequestInterceptor> {
  private final DataModule module;

  public DataModule_ProvideRequestInterceptorFactory(DataModule module) {
    // The assert runs only when assertions are enabled; otherwise a null module fails later,
    // inside get().
    assert module != null;
    this.module = module;
  }

  @Override
  public RequestInterceptor get() {
    RequestInterceptor provided = module.provideRequestInterceptor();
    // A null RequestInterceptor fails fast here instead of reaching whatever injects it, where the
    // failure would be harder to trace.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RequestInterceptor> create(DataModule module) {
    return new DataModule_ProvideRequestInterceptorFactory(module);
  }
}
