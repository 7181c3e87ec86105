/*
 * Supplies the PlatformResourceApi binding by holding the module and one Provider for each
 * parameter of provideClientApi. On each get it pulls all five dependencies and passes them to
 * that method. get does no caching itself, so every call builds a new RestAdapter and proxy. A
 * null result from the module is turned into a NullPointerException, so callers never receive
 * null.
 */
package com.nd.hy.android.platform.course.data.inject.module;

import com.nd.hy.android.platform.course.data.protocol.PlatformResourceApi;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class CourseStudyDataClientModule_ProvideClientApiFactory implements Factory<PlatformResourceApi> {
  private final CourseStudyDataClientModule module;
  /**
   * Providers are resolved lazily in get, not at construction, and in the order of
   * provideClientApi's parameters.
   */
  private final Provider<RestAdapter.Log> logProvider;
  private final Provider<Converter> converterProvider;
  private final Provider<RequestInterceptor> interceptorProvider;
  private final Provider<ErrorHandler> errorHandlerProvider;
  private final Provider<Client> clientProvider;

  public CourseStudyDataClientModule_ProvideClientApiFactory(
      CourseStudyDataClientModule module, 
      Provider<RestAdapter.Log> logProvider, 
      Provider<Converter> converterProvider, 
      Provider<RequestInterceptor> interceptorProvider, 
      Provider<ErrorHandler> errorHandlerProvider, 
      Provider<Client> clientProvider) {
    // These asserts run only when the VM has assertions enabled. Otherwise a null argument is
    // stored and fails with a NullPointerException on the first get.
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
  public PlatformResourceApi get() {    
    // The interceptor provider may yield null, which provideClientApi tolerates by leaving the
    // builder's default in place.
    PlatformResourceApi provided = module.provideClientApi(logProvider.get(), converterProvider.get(), interceptorProvider.get(), errorHandlerProvider.get(), clientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point equivalent to the constructor, taking the arguments in the same order.
   */
  public static Factory<PlatformResourceApi> create(
      CourseStudyDataClientModule module, 
      Provider<RestAdapter.Log> logProvider, 
      Provider<Converter> converterProvider, 
      Provider<RequestInterceptor> interceptorProvider, 
      Provider<ErrorHandler> errorHandlerProvider, 
      Provider<Client> clientProvider) {  
    return new CourseStudyDataClientModule_ProvideClientApiFactory(module, logProvider, converterProvider, interceptorProvider, errorHandlerProvider, clientProvider);
  }
}
