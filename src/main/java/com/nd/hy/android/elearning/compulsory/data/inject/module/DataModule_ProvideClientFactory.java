/*
 * A Dagger factory that calls DataModule.provideClient on every get() and refuses a null result.
 */
package com.nd.hy.android.elearning.compulsory.data.inject.module;

import dagger.internal.Factory;

import retrofit.client.Client;

public final class DataModule_ProvideClientFactory implements Factory<Client> {
  private final DataModule module;

  public DataModule_ProvideClientFactory(DataModule module) {
    // The assert runs only when assertions are enabled; otherwise a null module fails later,
    // inside get().
    assert module != null;
    this.module = module;
  }

  @Override
  public Client get() {
    Client provided = module.provideClient();
    // A null Client fails fast here instead of reaching whatever injects it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Client> create(DataModule module) {
    return new DataModule_ProvideClientFactory(module);
  }
}
