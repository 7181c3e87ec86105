/*
 * Dagger-built component that wires Retrofit pieces from DataClientModule into a ClientApi and
 * injects it into ServiceManager. The builder supplies a module, creating a default one if none
 * was given, and the constructor then builds every provider once. Config, log, converter, request
 * interceptor, error handler and HTTP client each come from their own factory. The ClientApi
 * factory receives those providers, so inject hands ServiceManager a ClientApi assembled from
 * them.
 */
package com.nd.ele.ndr.parse.service.inject.component;

import com.nd.ele.ndr.parse.service.impl.ServiceManager;
import com.nd.ele.ndr.parse.service.impl.ServiceManager_MembersInjector;
import com.nd.ele.ndr.parse.service.inject.module.DataClientModule;
import com.nd.ele.ndr.parse.service.inject.module.DataClientModule_ProvideClientApiFactory;
import com.nd.ele.ndr.parse.service.inject.module.DataClientModule_ProvideClientFactory;
import com.nd.ele.ndr.parse.service.inject.module.DataClientModule_ProvideConfigFactory;
import com.nd.ele.ndr.parse.service.inject.module.DataClientModule_ProvideConverterFactory;
import com.nd.ele.ndr.parse.service.inject.module.DataClientModule_ProvideErrorHandlerFactory;
import com.nd.ele.ndr.parse.service.inject.module.DataClientModule_ProvideRequestInterceptorFactory;
import com.nd.ele.ndr.parse.service.inject.module.DataClientModule_ProviderLogFactory;
import com.nd.ele.ndr.parse.service.protocol.ClientApi;
import com.nd.ele.ndr.parse.service.protocol.IClientConfig;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DaggerProDataComponent implements ProDataComponent {
  private Provider<IClientConfig> provideConfigProvider;

  private Provider<RestAdapter.Log> providerLogProvider;

  private Provider<Converter> provideConverterProvider;

  private Provider<RequestInterceptor> provideRequestInterceptorProvider;

  private Provider<ErrorHandler> provideErrorHandlerProvider;

  private Provider<Client> provideClientProvider;

  private Provider<ClientApi> provideClientApiProvider;

  private MembersInjector<ServiceManager> serviceManagerMembersInjector;

  /**
   * build() always passes a builder, and this assert only runs when assertions are enabled.
   */
  private DaggerProDataComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Same as builder().build(), so it uses a default module.
   */
  public static ProDataComponent create() {
    return builder().build();
  }

  private void initialize(final Builder builder) {

    // Each factory is wrapped by ScopedProvider.create before use, and that wrapped provider is what
    // the others receive.
    this.provideConfigProvider = ScopedProvider.create(DataClientModule_ProvideConfigFactory.create(builder.dataClientModule));

    this.providerLogProvider = ScopedProvider.create(DataClientModule_ProviderLogFactory.create(builder.dataClientModule));

    this.provideConverterProvider = ScopedProvider.create(DataClientModule_ProvideConverterFactory.create(builder.dataClientModule));

    this.provideRequestInterceptorProvider = ScopedProvider.create(DataClientModule_ProvideRequestInterceptorFactory.create(builder.dataClientModule));

    this.provideErrorHandlerProvider = ScopedProvider.create(DataClientModule_ProvideErrorHandlerFactory.create(builder.dataClientModule));

    this.provideClientProvider = ScopedProvider.create(DataClientModule_ProvideClientFactory.create(builder.dataClientModule));

    // The ClientApi factory gets the scoped providers, not the raw factories, so the parts it uses
    // are the single cached instances for this component. The providers above must already be
    // assigned here, or the factory would receive nulls.
    this.provideClientApiProvider = ScopedProvider.create(DataClientModule_ProvideClientApiFactory.create(builder.dataClientModule, provideConfigProvider, providerLogProvider, provideConverterProvider, provideRequestInterceptorProvider, provideErrorHandlerProvider, provideClientProvider));

    // The enum supertype has nothing to inject, so a no-op injector stands in for it.
    this.serviceManagerMembersInjector =
        ServiceManager_MembersInjector.create(
            MembersInjectors.<Enum<ServiceManager>>noOp(), provideClientApiProvider);
  }

  @Override
  public void inject(ServiceManager serviceManager) {
    // Sets the clientApi field of ServiceManager, and each call on this component yields the same
    // ClientApi because its provider is scoped.
    serviceManagerMembersInjector.injectMembers(serviceManager);
  }

  public static final class Builder {
    private DataClientModule dataClientModule;

    private Builder() {
    }

    public ProDataComponent build() {
      // A missing module is replaced with a new DataClientModule, so build() works without calling
      // dataClientModule first.
      if (dataClientModule == null) {
        this.dataClientModule = new DataClientModule();
      }
      return new DaggerProDataComponent(this);
    }

    /**
     * Rejects null at once, whereas build() only fills in a default when no module was ever set.
     */
    public Builder dataClientModule(DataClientModule dataClientModule) {
      if (dataClientModule == null) {
        throw new NullPointerException("dataClientModule");
      }
      this.dataClientModule = dataClientModule;
      return this;
    }
  }
}
