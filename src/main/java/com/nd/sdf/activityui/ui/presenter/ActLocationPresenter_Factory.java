/*
 * Supplies ActLocationPresenter instances. get() builds one from the ILBSService provider and then
 * runs the members injector, which sets mApplication, before returning it. create wraps the
 * constructor.
 */
package com.nd.sdf.activityui.ui.presenter;

import com.nd.sdf.activity.service.lbs.ILBSService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ActLocationPresenter_Factory implements Factory<ActLocationPresenter> {
  private final MembersInjector<ActLocationPresenter> actLocationPresenterMembersInjector;

  private final Provider<ILBSService> pOperatorProvider;

  public ActLocationPresenter_Factory(
      MembersInjector<ActLocationPresenter> actLocationPresenterMembersInjector,
      Provider<ILBSService> pOperatorProvider) {
    // Assertions run only when enabled in the JVM; otherwise null arguments are kept as given.
    assert actLocationPresenterMembersInjector != null;
    this.actLocationPresenterMembersInjector = actLocationPresenterMembersInjector;
    assert pOperatorProvider != null;
    this.pOperatorProvider = pOperatorProvider;
  }

  @Override
  public ActLocationPresenter get() {
    // A fresh presenter is built per call, and its own constructor has already requested injection
    // before the injector runs here.
    return MembersInjectors.injectMembers(
        actLocationPresenterMembersInjector, new ActLocationPresenter(pOperatorProvider.get()));
  }

  public static Factory<ActLocationPresenter> create(
      MembersInjector<ActLocationPresenter> actLocationPresenterMembersInjector,
      Provider<ILBSService> pOperatorProvider) {    return new ActLocationPresenter_Factory(
        actLocationPresenterMembersInjector, pOperatorProvider);
  }
}
