/*
 * A Dagger factory that calls DataModule.provideErrorHandler on every get() and refuses a null
 * result.
 */
package com.nd.hy.android.elearning.compulsory.data.inject.module;

import dagger.internal.Factory;

import retrofit.ErrorHandler;

public final class DataModule_ProvideErrorHandlerFactory implements Factory<ErrorHandler> {
  private final DataModule module;

  public DataModule_ProvideErrorHandlerFactory(DataModule module) {
    // The assert runs only when assertions are enabled; otherwise a null module fails later,
    // inside get().
    assert module != null;
    this.module = module;
  }

  @Override
  public ErrorHandler get() {
    ErrorHandler provided = module.provideErrorHandler();
    // A null ErrorHandler fails fast here instead of reaching whatever injects it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ErrorHandler> create(DataModule module) {
    return new DataModule_ProvideErrorHandlerFactory(module);
  }
}
