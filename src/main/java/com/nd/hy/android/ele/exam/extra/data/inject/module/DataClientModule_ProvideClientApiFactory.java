/*
 * Builds the ExamClientApi by calling the module's provideClientApi with the current log,
 * converter, interceptor, error handler and HTTP client taken from their providers. All five
 * dependencies are fetched from the providers on every get(). When those providers are scoped, as
 * in DaggerProDataComponent, repeated calls see the same instances.
 */
package com.nd.hy.android.ele.exam.extra.data.inject.module;

import com.nd.hy.android.ele.exam.extra.data.service.api.ExamClientApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DataClientModule_ProvideClientApiFactory implements Factory<ExamClientApi> {
  private final DataClientModule module;
  private final Provider<RestAdapter.Log> logProvider;
  private final Provider<Converter> converterProvider;
  private final Provider<RequestInterceptor> interceptorProvider;
  private final Provider<ErrorHandler> errorHandlerProvider;
  private final Provider<Client> clientProvider;

  public DataClientModule_ProvideClientApiFactory(DataClientModule module,
      Provider<RestAdapter.Log> logProvider, Provider<Converter> converterProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<ErrorHandler> errorHandlerProvider, Provider<Client> clientProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise a null provider is
    // accepted here and fails later, inside get().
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
  }

  @Override
  public ExamClientApi get() {  
    // The argument order must match provideClientApi's parameter list: log, converter,
    // interceptor, error handler, client.
    ExamClientApi provided =
        module.provideClientApi(
            logProvider.get(),
            converterProvider.get(),
            interceptorProvider.get(),
            errorHandlerProvider.get(),
            clientProvider.get());
    // Turns a null from the module into an immediate NullPointerException, since provideClientApi
    // is not marked nullable.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point used by the component; it is equivalent to calling the constructor
   * directly.
   */
  public static Factory<ExamClientApi> create(DataClientModule module,
      Provider<RestAdapter.Log> logProvider, Provider<Converter> converterProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<ErrorHandler> errorHandlerProvider, Provider<Client> clientProvider) {  
    return new DataClientModule_ProvideClientApiFactory(
        module, logProvider, converterProvider, interceptorProvider, errorHandlerProvider, clientProvider);
  }
}
