/*
 * Supplies the Retrofit error handler to the injection graph by calling the module on each get();
 * whether the result is shared is up to the module.
 */
package com.nd.ele.ndr.parse.service.inject.module;

import retrofit.ErrorHandler;

import dagger.internal.Factory;

/**
 * Dagger factory for the ErrorHandler binding; it delegates to DataClientModule.provideErrorHandler and rejects null.
 */
public final class DataClientModule_ProvideErrorHandlerFactory implements Factory<ErrorHandler> {
  private final DataClientModule module;

  public DataClientModule_ProvideErrorHandlerFactory(DataClientModule module) {
    // Effective only with assertions enabled; if they are off, a null module fails later, when
    // get() is called.
    assert module != null;
    this.module = module;
  }

  @Override
  public ErrorHandler get() {
    ErrorHandler provided = module.provideErrorHandler();
    // Rejects null at once, so every consumer that is injected an error handler gets a real one.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ErrorHandler> create(DataClientModule module) {
    return new DataClientModule_ProvideErrorHandlerFactory(module);
  }
}
