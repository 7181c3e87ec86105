/*
 * Supplies the client request interceptor for the data component by asking ElearningDataModule
 * each time get() runs. It keeps no instance of its own, so any single-instance behaviour comes
 * from the component's scoping.
 */
package com.nd.hy.android.elearning.data.depend;

import retrofit.RequestInterceptor;
import dagger.internal.Factory;

public final class ElearningDataModule_ProvideClientRequestInterceptorFactory implements Factory<RequestInterceptor> {
  private final ElearningDataModule module;

  public ElearningDataModule_ProvideClientRequestInterceptorFactory(ElearningDataModule module) {  
    // The assert checks only when assertions are enabled, so a null module can pass here and fail
    // later inside get().
    assert module != null;
    this.module = module;
  }

  @Override 
  public RequestInterceptor get() {  
    RequestInterceptor provided = module.provideClientRequestInterceptor();
    // A null from the module fails fast here instead of flowing into the graph.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RequestInterceptor> create(ElearningDataModule module) {  
    return new ElearningDataModule_ProvideClientRequestInterceptorFactory(module);
  }
}
