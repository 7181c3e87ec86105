/*
 * Dependency-injection component that wires a Retrofit ExamClientApi and a RestAdapter log into
 * BaseExamManager instances. The Builder supplies a DataClientModule, or a default one when none
 * is given. initialize wraps each module factory in a ScopedProvider, so each dependency is
 * created once per component and then reused. The client-API provider takes the other five
 * providers as its inputs, and inject() hands the API and log providers to BaseExamManager's
 * members injector.
 */
package com.nd.hy.android.ele.exam.extra.data.inject.component;

import com.nd.hy.android.ele.exam.extra.data.inject.module.DataClientModule;
import com.nd.hy.android.ele.exam.extra.data.inject.module.DataClientModule_ProvideClientApiFactory;
import com.nd.hy.android.ele.exam.extra.data.inject.module.DataClientModule_ProvideClientFactory;
import com.nd.hy.android.ele.exam.extra.data.inject.module.DataClientModule_ProvideConverterFactory;
import com.nd.hy.android.ele.exam.extra.data.inject.module.DataClientModule_ProvideErrorHandlerFactory;
import com.nd.hy.android.ele.exam.extra.data.inject.module.DataClientModule_ProvideRequestInterceptorFactory;
import com.nd.hy.android.ele.exam.extra.data.inject.module.DataClientModule_ProviderLogFactory;
import com.nd.hy.android.ele.exam.extra.data.service.api.ExamClientApi;
import com.nd.hy.android.ele.exam.extra.data.service.manager.BaseExamManager;
import com.nd.hy.android.ele.exam.extra.data.service.manager.BaseExamManager_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DaggerProDataComponent implements ProDataComponent {
  private Provider<RestAdapter.Log> providerLogProvider;
  private Provider<Converter> provideConverterProvider;
  private Provider<RequestInterceptor> provideRequestInterceptorProvider;
  private Provider<ErrorHandler> provideErrorHandlerProvider;
  private Provider<Client> provideClientProvider;
  private Provider<ExamClientApi> provideClientApiProvider;
  private MembersInjector<BaseExamManager> baseExamManagerMembersInjector;

  /**
   * Private, so instances come only from Builder.build(), which makes sure the module is non-null
   * before initialize runs.
   */
  private DaggerProDataComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Shortcut for builder().build(), which uses a fresh default DataClientModule.
   */
  public static ProDataComponent create() {  
    return builder().build();
  }

  /**
   * Order matters: the five base providers must be assigned before provideClientApiProvider, which
   * captures them as constructor arguments. Assigning them later would pass null providers, which
   * trips the factory's asserts when assertions are enabled.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.providerLogProvider =
        ScopedProvider.create(DataClientModule_ProviderLogFactory.create(builder.dataClientModule));

    this.provideConverterProvider =
        ScopedProvider.create(DataClientModule_ProvideConverterFactory.create(builder.dataClientModule));

    this.provideRequestInterceptorProvider =
        ScopedProvider.create(DataClientModule_ProvideRequestInterceptorFactory.create(builder.dataClientModule));

    this.provideErrorHandlerProvider =
        ScopedProvider.create(DataClientModule_ProvideErrorHandlerFactory.create(builder.dataClientModule));

    this.provideClientProvider =
        ScopedProvider.create(DataClientModule_ProvideClientFactory.create(builder.dataClientModule));

    // Because this provider is scoped, every BaseExamManager injected by this component shares one
    // ExamClientApi instance.
    this.provideClientApiProvider =
        ScopedProvider.create(DataClientModule_ProvideClientApiFactory.create(
            builder.dataClientModule,
            providerLogProvider,
            provideConverterProvider,
            provideRequestInterceptorProvider,
            provideErrorHandlerProvider,
            provideClientProvider));

    // The injector reuses the same scoped log provider, so a manager and the API it receives share
    // one log instance.
    this.baseExamManagerMembersInjector =
        BaseExamManager_MembersInjector.create(
            provideClientApiProvider, providerLogProvider);
  }

  @Override
  public void inject(BaseExamManager baseExamManager) {
    baseExamManagerMembersInjector.injectMembers(baseExamManager);
  }

  public static final class Builder {
    private DataClientModule dataClientModule;
  
    private Builder() {  
    }
  
    public ProDataComponent build() {  
      // A null here means dataClientModule(...) was never called, so a default module is created.
      if (dataClientModule == null) {
        this.dataClientModule = new DataClientModule();
      }
      return new DaggerProDataComponent(this);
    }
  
    public Builder dataClientModule(DataClientModule dataClientModule) {
      // Rejects null explicitly, instead of letting build() quietly substitute a default module.
      if (dataClientModule == null) {
        throw new NullPointerException("dataClientModule");
      }
      this.dataClientModule = dataClientModule;
      return this;
    }
  }
}
