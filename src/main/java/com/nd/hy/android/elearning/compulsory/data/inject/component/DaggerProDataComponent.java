/*
 * Builds the object graph that hands the data layer's network objects to BaseManager instances.
 * The static builder() or create() returns a Builder, which supplies a DataModule and constructs
 * the component. initialize then wraps each DataModule factory in a caching provider, so the Log,
 * Converter, RequestInterceptor, ErrorHandler and Client are each made once and shared by the two
 * REST API objects. inject passes the cached EleClientApi, ClientApi and Log to BaseManager
 * through a members injector.
 */
package com.nd.hy.android.elearning.compulsory.data.inject.component;

import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule;
import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule_ProvideClientApiFactory;
import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule_ProvideClientFactory;
import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule_ProvideConverterFactory;
import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule_ProvideEleClientApiFactory;
import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule_ProvideErrorHandlerFactory;
import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule_ProvideRequestInterceptorFactory;
import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule_ProviderLogFactory;
import com.nd.hy.android.elearning.compulsory.data.protocol.ClientApi;
import com.nd.hy.android.elearning.compulsory.data.protocol.EleClientApi;
import com.nd.hy.android.elearning.compulsory.data.service.impl.BaseManager;
import com.nd.hy.android.elearning.compulsory.data.service.impl.BaseManager_MembersInjector;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DaggerProDataComponent implements ProDataComponent {
  /**
   * Each of these providers is a ScopedProvider, so its first get() builds the object and every
   * later call on this component returns that same instance.
   */
  private Provider<ClientApi> provideClientApiProvider;
  private Provider<Client> provideClientProvider;
  private Provider<EleClientApi> provideEleClientApiProvider;
  private Provider<ErrorHandler> provideErrorHandlerProvider;
  private Provider<Converter> provideConverterProvider;
  private Provider<RequestInterceptor> provideRequestInterceptorProvider;
  private Provider<RestAdapter.Log> providerLogProvider;
  private MembersInjector<BaseManager> baseManagerMembersInjector;

  /**
   * Reached only through Builder.build(), which makes sure builder.dataModule is non-null before
   * initialize reads it.
   */
  private DaggerProDataComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Shortcut for a component backed by a default DataModule, because build() creates one when none
   * was set.
   */
  public static ProDataComponent create() {  
    return builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
      // Assignment order matters: the five shared providers must exist before the two API
      // factories below receive them, or those factories would get null providers.
      this.providerLogProvider = ScopedProvider.create(DataModule_ProviderLogFactory.create(builder.dataModule));
      this.provideConverterProvider = ScopedProvider.create(DataModule_ProvideConverterFactory.create(builder.dataModule));
      this.provideRequestInterceptorProvider = ScopedProvider.create(DataModule_ProvideRequestInterceptorFactory.create(builder.dataModule));
      this.provideErrorHandlerProvider = ScopedProvider.create(DataModule_ProvideErrorHandlerFactory.create(builder.dataModule));
      this.provideClientProvider = ScopedProvider.create(DataModule_ProvideClientFactory.create(builder.dataModule));
      // Both API factories get the same five scoped providers, so EleClientApi and ClientApi share
      // one Client, Converter, ErrorHandler, interceptor and Log.
      this.provideEleClientApiProvider = ScopedProvider.create(DataModule_ProvideEleClientApiFactory.create(builder.dataModule, providerLogProvider, provideConverterProvider, provideRequestInterceptorProvider, provideErrorHandlerProvider, provideClientProvider));
      this.provideClientApiProvider = ScopedProvider.create(DataModule_ProvideClientApiFactory.create(builder.dataModule, providerLogProvider, provideConverterProvider, provideRequestInterceptorProvider, provideErrorHandlerProvider, provideClientProvider));
      // The injector fills BaseManager from the EleClientApi, ClientApi and Log providers; it is
      // built last because it needs the two API providers above.
      this.baseManagerMembersInjector = BaseManager_MembersInjector.create(provideEleClientApiProvider, provideClientApiProvider, providerLogProvider);
  }


  @Override
  public void inject(BaseManager BaseManager) {
  // Repeated calls on different BaseManager objects all receive the same cached API and Log
  // instances held by this component.
  baseManagerMembersInjector.injectMembers(BaseManager);
  }

  public static final class Builder {
  private DataModule dataModule;
  
    private Builder() {
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }
  
    public ProDataComponent build() {
      // An unset module is not an error: a fresh DataModule is used, so builder().build() works
      // with no setup.
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      return new DaggerProDataComponent(this);
    }
  
    public Builder dataModule(DataModule dataModule) {
      // An explicit null is rejected, unlike leaving the module unset, which falls back to a
      // default.
      if (dataModule == null) {
        throw new NullPointerException("dataModule");
      }
      this.dataModule = dataModule;
      return this;
    }
  }
}
