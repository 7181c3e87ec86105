/*
 * Creates ActServerTimePresenter instances for Dagger. get() constructs one with the
 * IActivityOperator from its provider, then runs the members injector over it and returns the
 * result. The static create builds the factory from the same two arguments.
 */
package com.nd.sdf.activityui.ui.presenter;

import com.nd.sdp.entiprise.activity.sdk.IActivityOperator;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ActServerTimePresenter_Factory implements Factory<ActServerTimePresenter> {
  private final MembersInjector<ActServerTimePresenter> actServerTimePresenterMembersInjector;

  private final Provider<IActivityOperator> mOperatorProvider;

  public ActServerTimePresenter_Factory(
      MembersInjector<ActServerTimePresenter> actServerTimePresenterMembersInjector,
      Provider<IActivityOperator> mOperatorProvider) {
    // These asserts run only with Java assertions enabled, so null arguments otherwise pass
    // through unchecked.
    assert actServerTimePresenterMembersInjector != null;
    this.actServerTimePresenterMembersInjector = actServerTimePresenterMembersInjector;
    assert mOperatorProvider != null;
    this.mOperatorProvider = mOperatorProvider;
  }

  @Override
  public ActServerTimePresenter get() {
    // Each get() call yields a new presenter; the operator it receives depends on the provider.
    return MembersInjectors.injectMembers(
        actServerTimePresenterMembersInjector, new ActServerTimePresenter(mOperatorProvider.get()));
  }

  public static Factory<ActServerTimePresenter> create(
      MembersInjector<ActServerTimePresenter> actServerTimePresenterMembersInjector,
      Provider<IActivityOperator> mOperatorProvider) {    return new ActServerTimePresenter_Factory(
        actServerTimePresenterMembersInjector, mOperatorProvider);
  }
}
