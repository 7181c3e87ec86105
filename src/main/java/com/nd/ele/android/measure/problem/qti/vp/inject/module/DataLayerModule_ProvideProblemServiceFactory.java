/*
 * Asks DataLayerModule for a problem service on each get() and rejects a null result with a
 * NullPointerException. Caching is left to the wrapping provider, such as the scoped one in the
 * component.
 */
package com.nd.ele.android.measure.problem.qti.vp.inject.module;

import com.nd.hy.android.ele.exam.data.service.DataLayer;

import dagger.internal.Factory;

public final class DataLayerModule_ProvideProblemServiceFactory
    implements Factory<DataLayer.ProblemService> {
  private final DataLayerModule module;

  public DataLayerModule_ProvideProblemServiceFactory(DataLayerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DataLayer.ProblemService get() {
    DataLayer.ProblemService provided = module.provideProblemService();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static shortcut for the constructor, used when wiring the component.
   */
  public static Factory<DataLayer.ProblemService> create(DataLayerModule module) {
    return new DataLayerModule_ProvideProblemServiceFactory(module);
  }
}
