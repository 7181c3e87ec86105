/*
 * Builds the object graph for the e-learning data layer and injects it into a BaseEleDataManager.
 * A Builder supplies an ElearningDataModule, or a default one if none is given. The private
 * constructor runs initialize, which wraps each module factory in a ScopedProvider. inject then
 * hands the ClientApi, service Scheduler and OldClientApi to the manager's members injector. Each
 * provider caches its first result, so every manager injected through one component shares the
 * same clients, scheduler, executor and context.
 */
package com.nd.hy.android.elearning.data.depend;

import android.content.Context;

import com.nd.hy.android.elearning.data.client.ClientApi;
import com.nd.hy.android.elearning.data.client.OldClientApi;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager_MembersInjector;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;
import dagger.internal.ScopedProvider;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import retrofit.RequestInterceptor;

import rx.Scheduler;

public final class DaggerProEleDataComponent implements ProEleDataComponent {
  private Provider<Context> provideGlobalContextProvider;
  private Provider<RequestInterceptor> provideClientRequestInterceptorProvider;
  private Provider<ClientApi> provideClientApiProvider;
  private Provider<Executor> provideServiceExecutorProvider;
  private Provider<Scheduler> provideServiceSchedulerProvider;
  private Provider<RequestInterceptor> provideOldClientRequestInterceptorProvider;
  private Provider<OldClientApi> providerOldClientApiProvider;
  private MembersInjector<BaseEleDataManager> baseEleDataManagerMembersInjector;

  /**
   * Private so that instances come only from Builder.build, which ensures a non-null module before
   * initialize reads it.
   */
  private DaggerProEleDataComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
if (Boolean.FALSE) {System.out.println(Hack.class);}
  }

  public static Builder builder() {  
    return new Builder();
  }

  public static ProEleDataComponent create() {  
    return builder().build();
  }

  /**
   * Order matters: each provider must be assigned before it is passed to a dependent factory, for
   * example the context and "now" interceptor before the ClientApi factory, and the executor
   * before the scheduler. A provider used too early would still be null. ScopedProvider keeps the
   * first object its factory returns, making each binding a single instance per component.
   */
  private void initialize(final Builder builder) {  
    this.provideGlobalContextProvider = ScopedProvider.create(ElearningDataModule_ProvideGlobalContextFactory.create(builder.elearningDataModule));
    this.provideClientRequestInterceptorProvider = ScopedProvider.create(ElearningDataModule_ProvideClientRequestInterceptorFactory.create(builder.elearningDataModule));
    this.provideClientApiProvider = ScopedProvider.create(ElearningDataModule_ProvideClientApiFactory.create(builder.elearningDataModule, provideGlobalContextProvider, provideClientRequestInterceptorProvider));
    this.provideServiceExecutorProvider = ScopedProvider.create(ElearningDataModule_ProvideServiceExecutorFactory.create(builder.elearningDataModule));
    this.provideServiceSchedulerProvider = ScopedProvider.create(ElearningDataModule_ProvideServiceSchedulerFactory.create(builder.elearningDataModule, provideServiceExecutorProvider));
    this.provideOldClientRequestInterceptorProvider = ScopedProvider.create(ElearningDataModule_ProvideOldClientRequestInterceptorFactory.create(builder.elearningDataModule));
    // The old client reuses the context provider of the new one but gets its own interceptor
    // provider, the "old" binding.
    this.providerOldClientApiProvider = ScopedProvider.create(ElearningDataModule_ProviderOldClientApiFactory.create(builder.elearningDataModule, provideGlobalContextProvider, provideOldClientRequestInterceptorProvider));
    this.baseEleDataManagerMembersInjector = BaseEleDataManager_MembersInjector.create(provideClientApiProvider, provideServiceSchedulerProvider, providerOldClientApiProvider);
  }

  @Override
  public void inject(BaseEleDataManager manager) {  
    // Fills the manager's members from the three scoped providers, so after the first injection
    // later managers receive the cached objects.
    baseEleDataManagerMembersInjector.injectMembers(manager);
  }

  public static final class Builder {
    private ElearningDataModule elearningDataModule;
    
    private Builder() {  
if (Boolean.FALSE) {System.out.println(Hack.class);}
    }

    
    public ProEleDataComponent build() {  
      // Falls back to a default module when none was set, so create() and builder().build() behave
      // alike.
      if (elearningDataModule == null) {
        this.elearningDataModule = new ElearningDataModule();
      }
      return new DaggerProEleDataComponent(this);
    }

    
    public Builder elearningDataModule(ElearningDataModule elearningDataModule) {  
      // Rejects null at once, so a missing module fails here rather than later inside a factory.
      if (elearningDataModule == null) {
        throw new NullPointerException("elearningDataModule");
      }
      this.elearningDataModule = elearningDataModule;
      return this;
    }
  }
}
