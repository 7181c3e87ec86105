/*
 * Supplies the Retrofit converter to the injection graph; each get() calls the module, which
 * decides whether instances are shared.
 */
package com.nd.ele.ndr.parse.service.inject.module;

import retrofit.converter.Converter;

import dagger.internal.Factory;

/**
 * Dagger factory for the Converter binding; it delegates to DataClientModule.provideConverter and rejects null.
 */
public final class DataClientModule_ProvideConverterFactory implements Factory<Converter> {
  private final DataClientModule module;

  public DataClientModule_ProvideConverterFactory(DataClientModule module) {
    // Only enforced when assertions are enabled; otherwise a null module throws later, at get().
    assert module != null;
    this.module = module;
  }

  @Override
  public Converter get() {
    Converter provided = module.provideConverter();
    // A null converter stops here with a NullPointerException instead of reaching code that builds
    // clients from it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Converter> create(DataClientModule module) {
    return new DataClientModule_ProvideConverterFactory(module);
  }
}
