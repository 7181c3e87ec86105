/*
 * Dagger factory for the request interceptor; each get calls provideRequestInterceptor and so
 * returns a new anonymous interceptor that adds the Accept-Language header.
 */
package com.nd.hy.android.ele.exam.extra.data.inject.module;

import dagger.internal.Factory;

import retrofit.RequestInterceptor;

/**
 * Returns module.provideRequestInterceptor() on every call; reuse comes from the scoped wrapper around it.
 */
public final class DataClientModule_ProvideRequestInterceptorFactory implements Factory<RequestInterceptor> {
  private final DataClientModule module;

  public DataClientModule_ProvideRequestInterceptorFactory(DataClientModule module) {
    // Runs only with assertions enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public RequestInterceptor get() {
    RequestInterceptor provided = module.provideRequestInterceptor();
    // Enforces the binding's non-null contract, so the adapter never receives a null interceptor.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RequestInterceptor> create(DataClientModule module) {
    return new DataClientModule_ProvideRequestInterceptorFactory(module);
  }
}
