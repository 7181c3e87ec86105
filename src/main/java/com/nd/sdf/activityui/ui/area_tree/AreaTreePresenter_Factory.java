/*
 * Builds AreaTreePresenter instances for dependency injection: each get() takes an
 * IActivityOperator from the operator provider, passes it to the presenter constructor, then runs
 * the members injector on the new presenter before returning it.
 */
package com.nd.sdf.activityui.ui.area_tree;

import com.nd.sdp.entiprise.activity.sdk.IActivityOperator;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AreaTreePresenter_Factory implements Factory<AreaTreePresenter> {
  private final MembersInjector<AreaTreePresenter> areaTreePresenterMembersInjector;

  private final Provider<IActivityOperator> pOperatorProvider;

  public AreaTreePresenter_Factory(
    MembersInjector<AreaTreePresenter> areaTreePresenterMembersInjector,
    Provider<IActivityOperator> pOperatorProvider) {
    // These asserts run only when assertions are enabled; otherwise a null operator provider is
    // stored and fails with a NullPointerException at the first get().
    assert areaTreePresenterMembersInjector != null;
    this.areaTreePresenterMembersInjector = areaTreePresenterMembersInjector;
    assert pOperatorProvider != null;
    this.pOperatorProvider = pOperatorProvider;
  }

  @Override
  public AreaTreePresenter get() {
    // Each call makes a new presenter and asks the provider again; no instance is cached here.
    return MembersInjectors.injectMembers(areaTreePresenterMembersInjector,
        new AreaTreePresenter(pOperatorProvider.get()));
  }

  public static Factory<AreaTreePresenter> create(
      MembersInjector<AreaTreePresenter> areaTreePresenterMembersInjector,
      Provider<IActivityOperator> pOperatorProvider) {
    return new AreaTreePresenter_Factory(areaTreePresenterMembersInjector, pOperatorProvider);
  }
}
