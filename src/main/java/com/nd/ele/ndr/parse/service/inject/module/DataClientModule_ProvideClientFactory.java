/*
 * Supplies a Retrofit Client to the injection graph by calling the module on every get(), so the
 * module decides whether the same client is reused.
 */
package com.nd.ele.ndr.parse.service.inject.module;

import retrofit.client.Client;

import dagger.internal.Factory;

/**
 * Dagger factory for the Client binding; it delegates to DataClientModule.provideClient and rejects null.
 */
public final class DataClientModule_ProvideClientFactory implements Factory<Client> {
  private final DataClientModule module;

  public DataClientModule_ProvideClientFactory(DataClientModule module) {
    // The assert runs only when assertions are enabled; otherwise a null module fails later, at
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public Client get() {
    Client provided = module.provideClient();
    // A null from the module becomes an immediate NullPointerException, so no null is ever
    // injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Client> create(DataClientModule module) {
    return new DataClientModule_ProvideClientFactory(module);
  }
}
