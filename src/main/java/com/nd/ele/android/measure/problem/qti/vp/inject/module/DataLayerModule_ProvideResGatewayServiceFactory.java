/*
 * Asks DataLayerModule for a gateway service on each get() and rejects a null result with a
 * NullPointerException. Caching is left to whatever provider wraps this factory.
 */
package com.nd.ele.android.measure.problem.qti.vp.inject.module;

import com.nd.hy.android.ele.exam.data.service.DataLayer;

import dagger.internal.Factory;

public final class DataLayerModule_ProvideResGatewayServiceFactory
    implements Factory<DataLayer.ResGatewayService> {
  private final DataLayerModule module;

  public DataLayerModule_ProvideResGatewayServiceFactory(DataLayerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DataLayer.ResGatewayService get() {
    DataLayer.ResGatewayService provided = module.provideResGatewayService();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static shortcut for the constructor, used when wiring a component.
   */
  public static Factory<DataLayer.ResGatewayService> create(DataLayerModule module) {
    return new DataLayerModule_ProvideResGatewayServiceFactory(module);
  }
}
