/*
 * Creates ClientApi objects for the component by calling DataModule.provideClientApi with the
 * current Log, Converter, RequestInterceptor, ErrorHandler and Client taken from its five
 * providers. The component wraps this factory in a caching provider, so get() normally runs once
 * and the result is reused.
 */
package com.nd.hy.android.elearning.compulsory.data.inject.module;

import com.nd.hy.android.elearning.compulsory.data.protocol.ClientApi;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DataModule_ProvideClientApiFactory implements Factory<ClientApi> {
  private final DataModule module;
  private final Provider<RestAdapter.Log> logProvider;
  private final Provider<Converter> converterProvider;
  private final Provider<RequestInterceptor> interceptorProvider;
  private final Provider<ErrorHandler> errorHandlerProvider;
  private final Provider<Client> clientProvider;

  public DataModule_ProvideClientApiFactory(
      DataModule module,
      Provider<RestAdapter.Log> logProvider,
      Provider<Converter> converterProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<Client> clientProvider) {  
    // These asserts only run when assertions are enabled; otherwise a null argument would surface
    // later as a NullPointerException inside get().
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
  public ClientApi get() {  
    // Each dependency is fetched at call time, so when the component wraps these providers in
    // ScopedProvider, the same Log, Converter, interceptor, handler and Client instances are used.
    ClientApi provided = module.provideClientApi(logProvider.get(), converterProvider.get(), interceptorProvider.get(), errorHandlerProvider.get(), clientProvider.get());
    // A null result is turned into an immediate NullPointerException with a message, instead of
    // handing null to BaseManager.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point used by the component's initialize; it just forwards the module and the
   * five providers to the constructor.
   */
  public static Factory<ClientApi> create(
      DataModule module, 
      Provider<RestAdapter.Log> logProvider, 
      Provider<Converter> converterProvider, 
      Provider<RequestInterceptor> interceptorProvider, 
      Provider<ErrorHandler> errorHandlerProvider, 
      Provider<Client> clientProvider) {  
    return new DataModule_ProvideClientApiFactory(module, logProvider, converterProvider, interceptorProvider, errorHandlerProvider, clientProvider);
  }
}
