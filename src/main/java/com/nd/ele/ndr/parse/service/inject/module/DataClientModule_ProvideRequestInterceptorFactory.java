/*
 * Supplies the RequestInterceptor binding for dependency injection. Every get() call asks the held
 * DataClientModule for a value, and a null result becomes a NullPointerException, so code that
 * receives this binding never sees null.
 */
package com.nd.ele.ndr.parse.service.inject.module;

import retrofit.RequestInterceptor;

import dagger.internal.Factory;

/**
 * Dagger factory for the RequestInterceptor binding; it delegates to DataClientModule.provideRequestInterceptor and rejects null.
 */
public final class DataClientModule_ProvideRequestInterceptorFactory implements Factory<RequestInterceptor> {
  private final DataClientModule module;

  public DataClientModule_ProvideRequestInterceptorFactory(DataClientModule module) {
    // This check runs only when Java assertions are enabled; otherwise a null module goes
    // unnoticed until the first get() fails.
    assert module != null;
    this.module = module;
  }

  @Override
  public RequestInterceptor get() {
    RequestInterceptor provided = module.provideRequestInterceptor();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point for generated component code; it only forwards to the constructor.
   */
  public static Factory<RequestInterceptor> create(DataClientModule module) {
    return new DataClientModule_ProvideRequestInterceptorFactory(module);
  }
}
