/*
 * Dagger factory that asks DataClientModule for the HTTP client; because provideClient makes a new
 * UrlConnectionClient each time, every get returns a fresh one.
 */
package com.nd.hy.android.ele.exam.extra.data.inject.module;

import dagger.internal.Factory;

import retrofit.client.Client;

/**
 * Returns module.provideClient() on every call; reuse comes from the scoped wrapper around it.
 */
public final class DataClientModule_ProvideClientFactory implements Factory<Client> {
  private final DataClientModule module;

  public DataClientModule_ProvideClientFactory(DataClientModule module) {
    // Checked only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Client get() {
    Client provided = module.provideClient();
    // A null from the module fails here, during resolution, rather than later inside the adapter.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Client> create(DataClientModule module) {
    return new DataClientModule_ProvideClientFactory(module);
  }
}
