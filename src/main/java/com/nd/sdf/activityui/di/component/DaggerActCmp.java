/*
 * Builds the activity UI's dependency graph from an ActModule and exposes it through ActCmp: a
 * Builder supplies the module, initialize turns it into providers and members injectors, and the
 * public methods either return module values or inject fields into given screens and presenters.
 * initialize stores each provider in a field before later lines pass it on, so the order of its
 * statements is what gives every injector a non-null provider. Cached module values live per
 * DaggerActCmp instance, so two components built separately keep their own copies.
 */
package com.nd.sdf.activityui.di.component;

import android.app.Application;

import com.nd.sdf.activity.service.lbs.ILBSService;
import com.nd.sdf.activityui.di.module.ActModule;
import com.nd.sdf.activityui.di.module.ActModule_AppFactoryFactory;
import com.nd.sdf.activityui.di.module.ActModule_ApplicationFactory;
import com.nd.sdf.activityui.di.module.ActModule_ErrorFactory;
import com.nd.sdf.activityui.di.module.ActModule_LbsServiceFactory;
import com.nd.sdf.activityui.di.module.ActModule_OperatorFactory;
import com.nd.sdf.activityui.ui.activity.ActActivity;
import com.nd.sdf.activityui.ui.activity.ActActivity_MembersInjector;
import com.nd.sdf.activityui.ui.area_tree.AreaTreeActivity;
import com.nd.sdf.activityui.ui.area_tree.AreaTreeActivity_MembersInjector;
import com.nd.sdf.activityui.ui.area_tree.AreaTreePresenter;
import com.nd.sdf.activityui.ui.area_tree.AreaTreePresenter_Factory;
import com.nd.sdf.activityui.ui.country_list.CountryListActivity;
import com.nd.sdf.activityui.ui.country_list.CountryListActivity_MembersInjector;
import com.nd.sdf.activityui.ui.country_list.CountryListPresenter;
import com.nd.sdf.activityui.ui.country_list.CountryListPresenter_Factory;
import com.nd.sdf.activityui.ui.presenter.ActActivityTypePresenter;
import com.nd.sdf.activityui.ui.presenter.ActActivityTypePresenter_Factory;
import com.nd.sdf.activityui.ui.presenter.ActLocationPresenter;
import com.nd.sdf.activityui.ui.presenter.ActLocationPresenter_Factory;
import com.nd.sdf.activityui.ui.presenter.ActLocationPresenter_MembersInjector;
import com.nd.sdf.activityui.ui.presenter.ActServerTimePresenter;
import com.nd.sdf.activityui.ui.presenter.ActServerTimePresenter_Factory;
import com.nd.sdf.activityui.ui.view.ActivityDetailView;
import com.nd.sdf.activityui.ui.view.ActivityDetailView_MembersInjector;
import com.nd.sdf.activityui.util.error.ErrorInterface;
import com.nd.sdp.entiprise.activity.sdk.IActivityOperator;
import com.nd.smartcan.appfactory.AppFactory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerActCmp implements ActCmp {
  private MembersInjector<ActActivity> actActivityMembersInjector;

  private Provider<ActActivityTypePresenter> actActivityTypePresenterProvider;

  private MembersInjector<ActLocationPresenter> actLocationPresenterMembersInjector;

  private Provider<ActLocationPresenter> actLocationPresenterProvider;

  private Provider<ActServerTimePresenter> actServerTimePresenterProvider;

  private MembersInjector<ActivityDetailView> activityDetailViewMembersInjector;

  private Provider<AppFactory> appFactoryProvider;

  private Provider<Application> applicationProvider;

  private MembersInjector<AreaTreeActivity> areaTreeActivityMembersInjector;

  private Provider<AreaTreePresenter> areaTreePresenterProvider;

  private MembersInjector<CountryListActivity> countryListActivityMembersInjector;

  private Provider<CountryListPresenter> countryListPresenterProvider;

  private Provider<ErrorInterface> errorProvider;

  private Provider<ILBSService> lbsServiceProvider;

  private Provider<IActivityOperator> operatorProvider;

  /**
   * Private and called only from Builder.build(), which passes itself, so builder is never null
   * here; the assert also runs only when assertions are enabled.
   */
  private DaggerActCmp(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Shortcut for a component with a fresh default ActModule; Dagger.lmsCmp() uses it when no
   * component was set.
   */
  public static ActCmp create() {
    return new Builder().build();
  }

  @SuppressWarnings("unchecked")
private void initialize(final Builder builder) {
    // Module-provided values are wrapped by ScopedProvider.create, while the presenter factories are
    // not, so those factories create a new presenter on each get().
    this.applicationProvider = ScopedProvider.create(ActModule_ApplicationFactory.create(builder.actModule));
    this.appFactoryProvider = ScopedProvider.create(ActModule_AppFactoryFactory.create(builder.actModule));
    this.errorProvider = ScopedProvider.create(ActModule_ErrorFactory.create(builder.actModule));
    this.operatorProvider = ScopedProvider.create(ActModule_OperatorFactory.create(builder.actModule));
    // Presenter factories get a no-op members injector, so these presenters receive dependencies
    // only through the providers passed alongside, here operatorProvider.
    this.areaTreePresenterProvider = AreaTreePresenter_Factory.create(MembersInjectors.noOp(), operatorProvider);
    // Must come after the line above: the injector captures the current value of
    // areaTreePresenterProvider, and a field still null here would be captured as null.
    this.areaTreeActivityMembersInjector = AreaTreeActivity_MembersInjector.create(areaTreePresenterProvider);
    this.countryListPresenterProvider = CountryListPresenter_Factory.create(MembersInjectors.noOp(), operatorProvider);
    this.countryListActivityMembersInjector = CountryListActivity_MembersInjector.create(countryListPresenterProvider);
    // Unlike the other presenters, ActLocationPresenter gets a real members injector fed by
    // applicationProvider; the same injector serves inject(ActLocationPresenter) and the factory
    // built below.
    this.actLocationPresenterMembersInjector = ActLocationPresenter_MembersInjector.create(applicationProvider);
    // Assigned before its first use on the next line, since the detail view injector and the
    // location presenter factory both capture it.
    this.lbsServiceProvider = ScopedProvider.create(ActModule_LbsServiceFactory.create(builder.actModule));
    this.activityDetailViewMembersInjector = ActivityDetailView_MembersInjector.create(lbsServiceProvider);
    this.actActivityTypePresenterProvider = ActActivityTypePresenter_Factory.create(MembersInjectors.noOp(), operatorProvider);
    this.actServerTimePresenterProvider = ActServerTimePresenter_Factory.create(MembersInjectors.noOp(), operatorProvider);
    // Each presenter made here gets its constructor value from lbsServiceProvider and then its
    // members from the injector above.
    this.actLocationPresenterProvider = ActLocationPresenter_Factory.create(actLocationPresenterMembersInjector, lbsServiceProvider);
    // ActActivity receives three unscoped presenter providers, so each injection creates new
    // presenter objects.
    this.actActivityMembersInjector = ActActivity_MembersInjector.create(actActivityTypePresenterProvider, actServerTimePresenterProvider, actLocationPresenterProvider);
  }

  @Override
  public Application application() {
    // Returns the same cached instance on every call within this component.
    return applicationProvider.get();
  }

  @Override
  public AppFactory appFactory() {
    return appFactoryProvider.get();
  }

  @Override
  public ErrorInterface error() {
    return errorProvider.get();
  }

  @Override
  public void inject(AreaTreeActivity pAreaTreeActivity) {
    // Each inject method forwards to the injector built in initialize, which the constructor has
    // already run.
    areaTreeActivityMembersInjector.injectMembers(pAreaTreeActivity);
  }

  @Override
  public void inject(CountryListActivity pCountryListActivity) {
    countryListActivityMembersInjector.injectMembers(pCountryListActivity);
  }

  @Override
  public void inject(ActLocationPresenter pActLocationPresenter) {
    actLocationPresenterMembersInjector.injectMembers(pActLocationPresenter);
  }

  @Override
  public void inject(ActivityDetailView pActivityDetailView) {
    activityDetailViewMembersInjector.injectMembers(pActivityDetailView);
  }

  @Override
  public void inject(ActActivity pActActivity) {
    actActivityMembersInjector.injectMembers(pActActivity);
  }

  public static final class Builder {
    private ActModule actModule;

    private Builder() {
    }

    /**
     * Falls back to a default ActModule only when none was set; actModule(null) is already
     * rejected by Preconditions.checkNotNull with a NullPointerException.
     */
    public ActCmp build() {
      if (actModule == null) {
      	this.actModule = new ActModule();
      }
      return new DaggerActCmp(this);
    }

    public Builder actModule(ActModule actModule) {
      this.actModule = Preconditions.checkNotNull(actModule);
      return this;
    }
  }
}
