/*
 * Dagger factory that produces an ExamDataLayer by calling the module's provideExamDataLayer. Each
 * call to get() takes an ExamService from the injected provider and passes it in. The constructor
 * keeps the module and the provider, and create is the static way to build the factory.
 */
package com.nd.hy.android.ele.exam.view.inject.module;

import com.nd.hy.android.ele.exam.extra.data.service.ExamDataLayer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataLayerModule_ProvideExamDataLayerFactory implements Factory<ExamDataLayer> {
  private final DataLayerModule module;
  private final Provider<ExamDataLayer.ExamService> examServiceProvider;

  public DataLayerModule_ProvideExamDataLayerFactory(
      DataLayerModule module, Provider<ExamDataLayer.ExamService> examServiceProvider) {
    // These asserts run only when assertions are enabled, so otherwise a null argument is stored
    // without any check.
    assert module != null;
    this.module = module;
    assert examServiceProvider != null;
    this.examServiceProvider = examServiceProvider;
  }

  @Override
  public ExamDataLayer get() {
    ExamDataLayer provided = module.provideExamDataLayer(examServiceProvider.get());
    // A null from the module is rejected with a NullPointerException because the provides method
    // is not marked @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ExamDataLayer> create(
      DataLayerModule module, Provider<ExamDataLayer.ExamService> examServiceProvider) {
    return new DataLayerModule_ProvideExamDataLayerFactory(module, examServiceProvider);
  }
}
