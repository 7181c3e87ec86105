/*
 * Dagger component that supplies one shared problem service to presenter instances. The builder
 * fills in a default DataLayerModule when none is set. The constructor wires the providers once.
 * inject hands each BasePbmPresenterInstance to a members injector backed by a scoped provider, so
 * every presenter injected by one component gets the same ProblemService.
 */
package com.nd.ele.android.measure.problem.qti.vp.inject.component;

import com.nd.ele.android.measure.problem.base.BasePbmPresenterInstance;
import com.nd.ele.android.measure.problem.base.BasePbmPresenterInstance_MembersInjector;
import com.nd.ele.android.measure.problem.qti.vp.inject.module.DataLayerModule;
import com.nd.ele.android.measure.problem.qti.vp.inject.module.DataLayerModule_ProvideProblemServiceFactory;
import com.nd.hy.android.ele.exam.data.service.DataLayer;

import dagger.MembersInjector;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerProAppComponent implements ProAppComponent {
  private MembersInjector<BasePbmPresenterInstance> basePbmPresenterInstanceMembersInjector;

  private Provider<DataLayer.ProblemService> provideProblemServiceProvider;

  // Private, so instances come only through the builder or create().
  private DaggerProAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static ProAppComponent create() {
    return builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // singleton-scoped provider wrapping the factory
    this.provideProblemServiceProvider =
        ScopedProvider.create(
            DataLayerModule_ProvideProblemServiceFactory.create(builder.dataLayerModule));

    this.basePbmPresenterInstanceMembersInjector =
        BasePbmPresenterInstance_MembersInjector.create(provideProblemServiceProvider);
  }

  @Override
  public void inject(BasePbmPresenterInstance basePbmPresenterInstance) {
    basePbmPresenterInstanceMembersInjector.injectMembers(basePbmPresenterInstance);
  }

  public static final class Builder {
    private DataLayerModule dataLayerModule;

    private Builder() {}

    public ProAppComponent build() {
      // An unset module falls back to a new default one, so create() needs no setup.
      if (dataLayerModule == null) {
        this.dataLayerModule = new DataLayerModule();
      }
      return new DaggerProAppComponent(this);
    }

    public Builder dataLayerModule(DataLayerModule dataLayerModule) {
      // Null is rejected outright; leaving the setter uncalled is how to get the default.
      if (dataLayerModule == null) {
        throw new NullPointerException("dataLayerModule");
      }
      this.dataLayerModule = dataLayerModule;
      return this;
    }
  }
}
