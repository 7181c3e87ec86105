/*
 * Dagger factory for the response converter; each get calls provideConverter, which builds a new
 * ObjectMapper and JacksonConverter.
 */
package com.nd.hy.android.ele.exam.extra.data.inject.module;

import dagger.internal.Factory;

import retrofit.converter.Converter;

/**
 * Returns module.provideConverter() on every call; reuse comes from the scoped wrapper around it.
 */
public final class DataClientModule_ProvideConverterFactory implements Factory<Converter> {
  private final DataClientModule module;

  public DataClientModule_ProvideConverterFactory(DataClientModule module) {
    // Checked only with assertions on; otherwise a null module fails on the first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public Converter get() {
    Converter provided = module.provideConverter();
    // Turns a null from the module into an immediate error that names the broken contract.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Converter> create(DataClientModule module) {
    return new DataClientModule_ProvideConverterFactory(module);
  }
}
