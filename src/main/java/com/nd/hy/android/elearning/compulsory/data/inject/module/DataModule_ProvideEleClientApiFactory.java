/*
 * Creates EleClientApi objects for the component by calling DataModule.provideEleClientApi with
 * the current Log, Converter, RequestInterceptor, ErrorHandler and Client from its five providers.
 * It receives the same shared providers as the ClientApi factory, so both APIs use one set of
 * network objects, and the component caches its result.
 */
package com.nd.hy.android.elearning.compulsory.data.inject.module;

import com.nd.hy.android.elearning.compulsory.data.protocol.EleClientApi;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DataModule_ProvideEleClientApiFactory implements Factory<EleClientApi> {
  private final DataModule module;
  private final Provider<RestAdapter.Log> logProvider;
  private final Provider<Converter> converterProvider;
  private final Provider<RequestInterceptor> interceptorProvider;
  private final Provider<ErrorHandler> errorHandlerProvider;
  private final Provider<Client> clientProvider;

  public DataModule_ProvideEleClientApiFactory(
      DataModule module,
      Provider<RestAdapter.Log> logProvider,
      Provider<Converter> converterProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<Client> clientProvider) {  
    // The null checks here are Java asserts, active only when assertions are enabled at runtime.
    assert module != null;
    this.module = module;
    assert logProvider != null;
    this.logProvider = logProvider;
    assert converterProvider != null;
    this.converterProvider = converterProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
    assert errorHandlerProvider != null;
    this.errorHandlerProvider = errorHandlerProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public EleClientApi get() {  
    // Dependencies are pulled from the providers on each call; because the component wraps this
    // factory in a caching provider, this normally happens once.
    EleClientApi provided = module.provideEleClientApi(logProvider.get(), converterProvider.get(), interceptorProvider.get(), errorHandlerProvider.get(), clientProvider.get());
    // A null EleClientApi fails right away with a NullPointerException whose message names the
    // @Provides contract.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Used by the component's initialize to build this factory from the module and the five
   * providers.
   */
  public static Factory<EleClientApi> create(
      DataModule module, 
      Provider<RestAdapter.Log> logProvider, 
      Provider<Converter> converterProvider, 
      Provider<RequestInterceptor> interceptorProvider, 
      Provider<ErrorHandler> errorHandlerProvider, 
      Provider<Client> clientProvider) {  
    return new DataModule_ProvideEleClientApiFactory(module, logProvider, converterProvider, interceptorProvider, errorHandlerProvider, clientProvider);
  }
}
