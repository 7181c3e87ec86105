/*
 * Supplies the client configuration to the injection graph by asking the module again on each
 * get(), leaving caching to the module.
 */
package com.nd.ele.ndr.parse.service.inject.module;

import com.nd.ele.ndr.parse.service.protocol.IClientConfig;

import dagger.internal.Factory;

/**
 * Dagger factory for the IClientConfig binding; it delegates to DataClientModule.provideConfig and rejects null.
 */
public final class DataClientModule_ProvideConfigFactory implements Factory<IClientConfig> {
  private final DataClientModule module;

  public DataClientModule_ProvideConfigFactory(DataClientModule module) {
    // The check runs only when assertions are enabled; without them a null module surfaces as a
    // NullPointerException at get().
    assert module != null;
    this.module = module;
  }

  @Override
  public IClientConfig get() {
    IClientConfig provided = module.provideConfig();
    // Fails fast on null so that no consumer receives a missing configuration.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IClientConfig> create(DataClientModule module) {
    return new DataClientModule_ProvideConfigFactory(module);
  }
}
