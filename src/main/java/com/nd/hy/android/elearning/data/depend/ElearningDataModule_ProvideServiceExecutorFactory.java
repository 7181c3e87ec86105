/*
 * Supplies the service Executor by calling ElearningDataModule on every get(). The factory itself
 * adds no pooling or caching, so one executor is shared only if the module or scope arranges it.
 */
package com.nd.hy.android.elearning.data.depend;

import java.util.concurrent.Executor;
import dagger.internal.Factory;

public final class ElearningDataModule_ProvideServiceExecutorFactory implements Factory<Executor> {
  private final ElearningDataModule module;

  public ElearningDataModule_ProvideServiceExecutorFactory(ElearningDataModule module) {  
    // A disabled assert lets a null module through until get() dereferences it.
    assert module != null;
    this.module = module;
  }

  @Override 
  public Executor get() {  
    Executor provided = module.provideServiceExecutor();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Executor> create(ElearningDataModule module) {  
    return new ElearningDataModule_ProvideServiceExecutorFactory(module);
  }
}
