/*
 * Dagger factory that turns the Executor from its provider into a Scheduler through
 * ElearningDataModule.provideServiceScheduler. Each get resolves the executor again and builds a
 * new Scheduler. The component's ScopedProvider keeps only the first one.
 */
package com.nd.hy.android.elearning.data.depend;

import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import rx.Scheduler;

public final class ElearningDataModule_ProvideServiceSchedulerFactory implements Factory<Scheduler> {
  private final ElearningDataModule module;
  private final Provider<Executor> executorProvider;

  public ElearningDataModule_ProvideServiceSchedulerFactory(ElearningDataModule module, Provider<Executor> executorProvider) {  
    assert module != null;
    this.module = module;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
if (Boolean.FALSE) {System.out.println(Hack.class);}
  }

  @Override 
  public Scheduler get() {  
    Scheduler provided = module.provideServiceScheduler(executorProvider.get());
    // A null result becomes a NullPointerException here, so callers never receive a null
    // scheduler.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Scheduler> create(ElearningDataModule module, Provider<Executor> executorProvider) {  
    return new ElearningDataModule_ProvideServiceSchedulerFactory(module, executorProvider);
  }
}
