/*
 * Builds a DataLayer by calling the module with services taken from two providers. Each get()
 * queries the providers and the module again, so whether instances are shared depends on those
 * providers being scoped. A null from the module becomes a NullPointerException.
 */
package com.nd.ele.android.measure.problem.qti.vp.inject.module;

import com.nd.hy.android.ele.exam.data.service.DataLayer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataLayerModule_ProvideDataLayerFactory implements Factory<DataLayer> {
  private final DataLayerModule module;

  private final Provider<DataLayer.ProblemService> problemServiceProvider;

  private final Provider<DataLayer.ResGatewayService> resGatewayServiceProvider;

  public DataLayerModule_ProvideDataLayerFactory(
      DataLayerModule module,
      Provider<DataLayer.ProblemService> problemServiceProvider,
      Provider<DataLayer.ResGatewayService> resGatewayServiceProvider) {
    // Assertions run only when enabled, so otherwise a null argument passes here and fails later
    // in get().
    assert module != null;
    this.module = module;
    assert problemServiceProvider != null;
    this.problemServiceProvider = problemServiceProvider;
    assert resGatewayServiceProvider != null;
    this.resGatewayServiceProvider = resGatewayServiceProvider;
  }

  @Override
  public DataLayer get() {
    // The problem service comes first and the gateway service second, matching the module method's
    // parameter order.
    DataLayer provided =
        module.provideDataLayer(problemServiceProvider.get(), resGatewayServiceProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DataLayer> create(
      DataLayerModule module,
      Provider<DataLayer.ProblemService> problemServiceProvider,
      Provider<DataLayer.ResGatewayService> resGatewayServiceProvider) {
    return new DataLayerModule_ProvideDataLayerFactory(
        module, problemServiceProvider, resGatewayServiceProvider);
  }
}
