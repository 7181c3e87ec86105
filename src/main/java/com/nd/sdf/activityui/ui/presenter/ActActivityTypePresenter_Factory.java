/*
 * Supplies ActActivityTypePresenter instances for Dagger. get() takes an IActivityOperator from
 * its provider and passes it to the constructor. It then runs the members injector over the new
 * presenter before returning it, and the static create is a shorthand for the constructor.
 */
package com.nd.sdf.activityui.ui.presenter;

import com.nd.sdp.entiprise.activity.sdk.IActivityOperator;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ActActivityTypePresenter_Factory implements Factory<ActActivityTypePresenter> {
  private final MembersInjector<ActActivityTypePresenter> actActivityTypePresenterMembersInjector;

  private final Provider<IActivityOperator> mOperatorProvider;

  public ActActivityTypePresenter_Factory(
      MembersInjector<ActActivityTypePresenter> actActivityTypePresenterMembersInjector,
      Provider<IActivityOperator> mOperatorProvider) {
    // These asserts run only when Java assertions are enabled; otherwise null arguments are stored
    // as given.
    assert actActivityTypePresenterMembersInjector != null;
    this.actActivityTypePresenterMembersInjector = actActivityTypePresenterMembersInjector;
    assert mOperatorProvider != null;
    this.mOperatorProvider = mOperatorProvider;
  }

  @Override
  public ActActivityTypePresenter get() {
    // A new presenter is built on every call; whether the operator instance is shared depends on
    // the provider.
    return MembersInjectors.injectMembers(
        actActivityTypePresenterMembersInjector,
        new ActActivityTypePresenter(mOperatorProvider.get()));
  }

  public static Factory<ActActivityTypePresenter> create(
      MembersInjector<ActActivityTypePresenter> actActivityTypePresenterMembersInjector,
      Provider<IActivityOperator> mOperatorProvider) {    return new ActActivityTypePresenter_Factory(
        actActivityTypePresenterMembersInjector, mOperatorProvider);
  }
}
