/*
 * Wires DataLayerModule into the objects behind ProAppComponent: two service providers, a
 * DataLayer provider built from them, and the member injector for ExamDataLayerHelper. builder()
 * or create() gives a Builder, build() supplies a default module if none was set, and the
 * constructor runs initialize once. inject then hands a helper to that injector, which stores the
 * shared DataLayer in its field.
 */
package com.nd.hy.android.ele.exam.problem.inject.component;

import com.nd.hy.android.ele.exam.data.service.DataLayer;
import com.nd.hy.android.ele.exam.problem.inject.ExamDataLayerHelper;
import com.nd.hy.android.ele.exam.problem.inject.ExamDataLayerHelper_MembersInjector;
import com.nd.hy.android.ele.exam.problem.inject.module.DataLayerModule;
import com.nd.hy.android.ele.exam.problem.inject.module.DataLayerModule_ProvideDataLayerFactory;
import com.nd.hy.android.ele.exam.problem.inject.module.DataLayerModule_ProvideProblemServiceFactory;
import com.nd.hy.android.ele.exam.problem.inject.module.DataLayerModule_ProvideResGatewayServiceFactory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerProAppComponent implements ProAppComponent {
  private Provider<DataLayer.ProblemService> provideProblemServiceProvider;
  private Provider<DataLayer.ResGatewayService> provideResGatewayServiceProvider;
  private Provider<DataLayer> provideDataLayerProvider;
  private MembersInjector<ExamDataLayerHelper> examDataLayerHelperMembersInjector;

  private DaggerProAppComponent(Builder builder) {    
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {    
    return new Builder();
  }

  /**
   * Same as builder().build() with no module set, so a new DataLayerModule is used.
   */
  public static ProAppComponent create() {    
    return new Builder().build();
  }

  private void initialize(final Builder builder) {
    // Each provider is wrapped with ScopedProvider.create; with the module's @Singleton methods this
    // is expected to give scoped, shared instances.
    this.provideProblemServiceProvider = ScopedProvider.create(DataLayerModule_ProvideProblemServiceFactory.create(builder.dataLayerModule));
    // Both service providers must be assigned before the next line passes them into the DataLayer
    // factory; reordering would hand it null fields.
    this.provideResGatewayServiceProvider = ScopedProvider.create(DataLayerModule_ProvideResGatewayServiceFactory.create(builder.dataLayerModule));
    this.provideDataLayerProvider = ScopedProvider.create(DataLayerModule_ProvideDataLayerFactory.create(builder.dataLayerModule, provideProblemServiceProvider, provideResGatewayServiceProvider));
    // Enum declares no injectable members, so a no-op injector stands in for the supertype step.
    this.examDataLayerHelperMembersInjector = ExamDataLayerHelper_MembersInjector.create(MembersInjectors.<Enum<ExamDataLayerHelper>>noOp(), provideDataLayerProvider);
  }

  @Override
  public void inject(ExamDataLayerHelper helper) {    
    examDataLayerHelperMembersInjector.injectMembers(helper);
  }

  public static final class Builder {
    private DataLayerModule dataLayerModule;
    
    private Builder() {
      
    }
    
    /**
     * Each build makes a new component with its own scoped providers, so two components do not
     * share a DataLayer.
     */
    public ProAppComponent build() {      
      if (dataLayerModule == null) {
        this.dataLayerModule = new DataLayerModule();
      }
      return new DaggerProAppComponent(this);
    }
    
    /**
     * Rejects null at once instead of letting build fall back to the default module.
     */
    public Builder dataLayerModule(DataLayerModule dataLayerModule) {      
      if (dataLayerModule == null) {
        throw new NullPointerException("dataLayerModule");
      }
      this.dataLayerModule = dataLayerModule;
      return this;
    }
  }
}
