/*
 * Dagger factory that makes an OldClientApi by calling ElearningDataModule.providerOldClientApi
 * with a context and interceptor taken from its providers on every get. In
 * DaggerProEleDataComponent the interceptor provider is the "old" one. The ScopedProvider wrapped
 * around this factory keeps only its first result.
 */
package com.nd.hy.android.elearning.data.depend;

import android.content.Context;

import com.nd.hy.android.elearning.data.client.OldClientApi;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RequestInterceptor;

public final class ElearningDataModule_ProviderOldClientApiFactory implements Factory<OldClientApi> {
  private final ElearningDataModule module;
  private final Provider<Context> contextProvider;
  private final Provider<RequestInterceptor> interceptorProvider;

  public ElearningDataModule_ProviderOldClientApiFactory(ElearningDataModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> interceptorProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
if (Boolean.FALSE) {System.out.println(Hack.class);}
  }

  @Override 
  public OldClientApi get() {  
    // Providers are resolved here, not in the constructor, so the context and interceptor are
    // requested only when the old client is first needed.
    OldClientApi provided = module.providerOldClientApi(contextProvider.get(), interceptorProvider.get());
    // Null is rejected because the binding is not marked nullable, so injection fails at once
    // rather than leaving the manager with a null client.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OldClientApi> create(ElearningDataModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> interceptorProvider) {  
    return new ElearningDataModule_ProviderOldClientApiFactory(module, contextProvider, interceptorProvider);
  }
}
