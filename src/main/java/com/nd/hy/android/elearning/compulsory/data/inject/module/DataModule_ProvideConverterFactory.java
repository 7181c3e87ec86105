/*
 * A Dagger factory that calls DataModule.provideConverter on every get() and refuses a null
 * result.
 */
package com.nd.hy.android.elearning.compulsory.data.inject.module;

import dagger.internal.Factory;

import retrofit.converter.Converter;

public final class DataModule_ProvideConverterFactory implements Factory<Converter> {
  private final DataModule module;

  public DataModule_ProvideConverterFactory(DataModule module) {
    // The assert runs only when assertions are enabled; otherwise a null module fails later,
    // inside get().
    assert module != null;
    this.module = module;
  }

  @Override
  public Converter get() {
    Converter provided = module.provideConverter();
    // A null Converter fails fast here instead of reaching whatever injects it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Converter> create(DataModule module) {
    return new DataModule_ProvideConverterFactory(module);
  }
}
