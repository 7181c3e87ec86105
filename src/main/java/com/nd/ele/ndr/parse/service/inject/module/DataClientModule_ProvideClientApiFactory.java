/*
 * Wraps DataClientModule.provideClientApi as a Factory. It holds one provider per argument, and
 * each get() pulls a value from every provider and calls the module method with them. A null
 * module or provider is rejected only when assertions are enabled. A null result from the module
 * method becomes a NullPointerException, and the static create method is a plain alternative to
 * the constructor.
 */
package com.nd.ele.ndr.parse.service.inject.module;

import com.nd.ele.ndr.parse.service.protocol.ClientApi;
import com.nd.ele.ndr.parse.service.protocol.IClientConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DataClientModule_ProvideClientApiFactory implements Factory<ClientApi> {
  private final DataClientModule module;
  /**
   * The fields follow the parameter order of provideClientApi, and get() passes them to it
   * positionally.
   */
  private final Provider<IClientConfig> configProvider;
  private final Provider<RestAdapter.Log> logProvider;
  private final Provider<Converter> converterProvider;
  private final Provider<RequestInterceptor> interceptorProvider;
  private final Provider<ErrorHandler> errorHandlerProvider;
  private final Provider<Client> clientProvider;

  public DataClientModule_ProvideClientApiFactory(
      DataClientModule module,
      Provider<IClientConfig> configProvider,
      Provider<RestAdapter.Log> logProvider,
      Provider<Converter> converterProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<Client> clientProvider) {  
    // assert runs only when the JVM has assertions enabled; otherwise a null argument is stored
    // and fails later in get().
    assert module != null;
    this.module = module;
    assert configProvider != null;
    this.configProvider = configProvider;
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
  }

  @Override  
  public ClientApi get() {  
    // This class caches no result, so each get() runs provideClientApi again and builds a new
    // adapter.
    ClientApi provided = module.provideClientApi(configProvider.get(), logProvider.get(), converterProvider.get(), interceptorProvider.get(), errorHandlerProvider.get(), clientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ClientApi> create(
      DataClientModule module,
      Provider<IClientConfig> configProvider,
      Provider<RestAdapter.Log> logProvider,
      Provider<Converter> converterProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<Client> clientProvider) {  
    return new DataClientModule_ProvideClientApiFactory(module, configProvider, logProvider, converterProvider, interceptorProvider, errorHandlerProvider, clientProvider);
  }
}
