/*
 * Builds a DataLayer on request by fetching both services from their providers and passing them to
 * DataLayerModule.provideDataLayer.
 */
package com.nd.hy.android.ele.exam.problem.inject.module;

import com.nd.hy.android.ele.exam.data.service.DataLayer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataLayerModule_ProvideDataLayerFactory implements Factory<DataLayer> {
  private final DataLayerModule module;

  private final Provider<DataLayer.ProblemService> problemServiceProvider;

  private final Provider<DataLayer.ResGatewayService> resGatewayServiceProvider;

  public DataLayerModule_ProvideDataLayerFactory(DataLayerModule module, Provider<DataLayer.ProblemService> problemServiceProvider, Provider<DataLayer.ResGatewayService> resGatewayServiceProvider) {    
    assert module != null;
    this.module = module;    
    assert problemServiceProvider != null;
    this.problemServiceProvider = problemServiceProvider;    
    assert resGatewayServiceProvider != null;
    this.resGatewayServiceProvider = resGatewayServiceProvider;
  }

  /**
   * Keeps no instance: each call fetches both services and calls the module again. In
   * DaggerProAppComponent this factory sits inside a ScopedProvider and its service providers are
   * scoped too, so repeat lookups there return the same objects.
   */
  @Override
  public DataLayer get() {    
    DataLayer result = module.provideDataLayer(problemServiceProvider.get(), resGatewayServiceProvider.get());
    // A null result fails here with an exception rather than reaching whoever asked for the
    // DataLayer.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<DataLayer> create(DataLayerModule module, Provider<DataLayer.ProblemService> problemServiceProvider, Provider<DataLayer.ResGatewayService> resGatewayServiceProvider) {    
    return new DataLayerModule_ProvideDataLayerFactory(module, problemServiceProvider, resGatewayServiceProvider);
  }
}
