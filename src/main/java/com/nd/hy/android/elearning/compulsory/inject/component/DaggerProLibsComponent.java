/*
 * Dagger component that supplies DataLayerModule objects to the base activity, fragment and dialog
 * fragment classes. It is built through Builder, which supplies a default module when none is
 * given. The constructor then runs initialize once to create all providers and injectors. Each
 * inject call passes the target to its members injector, which fills it with the component's
 * shared DataLayer.
 */
package com.nd.hy.android.elearning.compulsory.inject.component;

import com.nd.hy.android.elearning.compulsory.data.DataLayer;
import com.nd.hy.android.elearning.compulsory.view.base.BaseActivity;
import com.nd.hy.android.elearning.compulsory.view.base.BaseActivity_MembersInjector;
import com.nd.hy.android.elearning.compulsory.view.base.BaseDialogFragment;
import com.nd.hy.android.elearning.compulsory.view.base.BaseDialogFragment_MembersInjector;
import com.nd.hy.android.elearning.compulsory.view.base.BaseFragment;
import com.nd.hy.android.elearning.compulsory.view.base.BaseFragment_MembersInjector;
import com.nd.hy.android.elearning.compulsory.view.module.DataLayerModule;
import com.nd.hy.android.elearning.compulsory.view.module.DataLayerModule_ProvideAPIServiceFactory;
import com.nd.hy.android.elearning.compulsory.view.module.DataLayerModule_ProvideDataLayerFactory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerProLibsComponent implements ProLibsComponent {
  private Provider<DataLayer.ApiService> provideAPIServiceProvider;
  private Provider<DataLayer> provideDataLayerProvider;
  private MembersInjector<BaseActivity> baseActivityMembersInjector;
  private MembersInjector<BaseFragment> baseFragmentMembersInjector;
  private MembersInjector<BaseDialogFragment> baseDialogFragmentMembersInjector;

  private DaggerProLibsComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  public static ProLibsComponent create() {  
    return builder()
        .build();
  }

  private void initialize(final Builder builder) {  
    // ScopedProvider caches the first value it produces, so one ApiService exists per component
    // instance.
    this.provideAPIServiceProvider = ScopedProvider.create(DataLayerModule_ProvideAPIServiceFactory.create(builder.dataLayerModule));
    // This line needs provideAPIServiceProvider to be set already, because it passes that provider
    // to the DataLayer factory. The DataLayer is also cached, so every injected screen shares one.
    this.provideDataLayerProvider = ScopedProvider.create(DataLayerModule_ProvideDataLayerFactory.create(builder.dataLayerModule, provideAPIServiceProvider));
    // The no-op supertype injector means nothing is injected for parent classes. The raw casts
    // only satisfy the generic signatures, and all three base classes get the same DataLayer
    // provider.
    this.baseActivityMembersInjector = BaseActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), (Provider) provideDataLayerProvider);
    this.baseFragmentMembersInjector = BaseFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), (Provider) provideDataLayerProvider);
    this.baseDialogFragmentMembersInjector = BaseDialogFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), (Provider) provideDataLayerProvider);
  }

  @Override
  public void inject(BaseActivity activity) {
    baseActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(BaseFragment fragment) {
    baseFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(BaseDialogFragment dialogFragment) {
    baseDialogFragmentMembersInjector.injectMembers(dialogFragment);
  }

  public static final class Builder {
    private DataLayerModule dataLayerModule;

    private Builder() {  
    }

    public ProLibsComponent build() {  
      // Leaving the module unset is allowed, and a fresh DataLayerModule is created here.
      if (dataLayerModule == null) {
        this.dataLayerModule = new DataLayerModule();
      }
      return new DaggerProLibsComponent(this);
    }

    public Builder dataLayerModule(DataLayerModule dataLayerModule) {  
      // Passing null explicitly is rejected at once, unlike leaving the module unset.
      if (dataLayerModule == null) {
        throw new NullPointerException("dataLayerModule");
      }
      this.dataLayerModule = dataLayerModule;
      return this;
    }
  }
}
