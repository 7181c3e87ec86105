/*
 * Supplies the interceptor for the old client by delegating to ElearningDataModule on each get().
 * It is kept apart from the new-client factory so that the two interceptors stay distinct
 * bindings.
 */
package com.nd.hy.android.elearning.data.depend;

import retrofit.RequestInterceptor;
import dagger.internal.Factory;

public final class ElearningDataModule_ProvideOldClientRequestInterceptorFactory implements Factory<RequestInterceptor> {
  private final ElearningDataModule module;

  public ElearningDataModule_ProvideOldClientRequestInterceptorFactory(ElearningDataModule module) {  
    // Checked only when assertions are enabled; a null module otherwise fails at the first get().
    assert module != null;
    this.module = module;
  }

  @Override 
  public RequestInterceptor get() {  
    RequestInterceptor provided = module.provideOldClientRequestInterceptor();
    // The module method must not return null, so a null result throws here rather than reaching a
    // RestAdapter.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RequestInterceptor> create(ElearningDataModule module) {  
    return new ElearningDataModule_ProvideOldClientRequestInterceptorFactory(module);
  }
}
