/*
 * Supplies DataLayer.ProblemService by calling DataLayerModule.provideProblemService on each get,
 * turning a null result into a NullPointerException.
 */
package com.nd.hy.android.ele.exam.problem.inject.module;

import com.nd.hy.android.ele.exam.data.service.DataLayer;

import dagger.internal.Factory;

public final class DataLayerModule_ProvideProblemServiceFactory implements Factory<DataLayer.ProblemService> {
  private final DataLayerModule module;

  public DataLayerModule_ProvideProblemServiceFactory(DataLayerModule module) {    
    assert module != null;
    this.module = module;
  }

  /**
   * Keeps no instance; the module builds a new ProblemManager on every call, so sharing depends on
   * the ScopedProvider the component wraps around this factory.
   */
  @Override
  public DataLayer.ProblemService get() {    
    DataLayer.ProblemService result = module.provideProblemService();
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<DataLayer.ProblemService> create(DataLayerModule module) {    
    return new DataLayerModule_ProvideProblemServiceFactory(module);
  }
}
