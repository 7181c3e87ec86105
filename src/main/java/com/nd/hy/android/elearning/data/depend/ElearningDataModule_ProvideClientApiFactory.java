/*
 * Dagger factory that makes a ClientApi by calling ElearningDataModule.provideClientApi with a
 * context and interceptor taken from its providers. It caches nothing: each get calls the module
 * again. Single-instance behaviour comes from the ScopedProvider the component wraps around it.
 */
package com.nd.hy.android.elearning.data.depend;

import android.content.Context;

import com.nd.hy.android.elearning.data.client.ClientApi;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RequestInterceptor;

public final class ElearningDataModule_ProvideClientApiFactory implements Factory<ClientApi> {
  private final ElearningDataModule module;
  private final Provider<Context> contextProvider;
  private final Provider<RequestInterceptor> interceptorProvider;

  /**
   * The asserts run only when assertions are enabled; otherwise a null argument shows up as an
   * exception at the first get.
   */
  public ElearningDataModule_ProvideClientApiFactory(ElearningDataModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> interceptorProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
if (Boolean.FALSE) {System.out.println(Hack.class);}
  }

  @Override 
  public ClientApi get() {  
    ClientApi provided = module.provideClientApi(contextProvider.get(), interceptorProvider.get());
    // Enforces that the provider method never yields null, raising a NullPointerException now
    // instead of a later failure in the injected manager.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ClientApi> create(ElearningDataModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> interceptorProvider) {  
    return new ElearningDataModule_ProvideClientApiFactory(module, contextProvider, interceptorProvider);
  }
}
