/*
 * Supplies DataLayer.ResGatewayService by calling DataLayerModule.provideResGatewayService on each
 * get, turning a null result into a NullPointerException.
 */
package com.nd.hy.android.ele.exam.problem.inject.module;

import com.nd.hy.android.ele.exam.data.service.DataLayer;

import dagger.internal.Factory;

public final class DataLayerModule_ProvideResGatewayServiceFactory implements Factory<DataLayer.ResGatewayService> {
  private final DataLayerModule module;

  public DataLayerModule_ProvideResGatewayServiceFactory(DataLayerModule module) {    
    assert module != null;
    this.module = module;
  }

  /**
   * Keeps no instance; the module builds a new ResGatewayManager on every call, so sharing depends
   * on the ScopedProvider the component wraps around this factory.
   */
  @Override
  public DataLayer.ResGatewayService get() {    
    DataLayer.ResGatewayService result = module.provideResGatewayService();
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<DataLayer.ResGatewayService> create(DataLayerModule module) {    
    return new DataLayerModule_ProvideResGatewayServiceFactory(module);
  }
}
