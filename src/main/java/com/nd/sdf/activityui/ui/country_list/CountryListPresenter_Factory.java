/*
 * Builds CountryListPresenter instances for dependency injection: each get() takes an
 * IActivityOperator from the operator provider, constructs the presenter with it, then runs the
 * members injector on the new presenter before returning it.
 */
package com.nd.sdf.activityui.ui.country_list;

import com.nd.sdp.entiprise.activity.sdk.IActivityOperator;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CountryListPresenter_Factory implements Factory<CountryListPresenter> {
  private final MembersInjector<CountryListPresenter> countryListPresenterMembersInjector;

  private final Provider<IActivityOperator> pOperatorProvider;

  public CountryListPresenter_Factory(
    MembersInjector<CountryListPresenter> countryListPresenterMembersInjector,
    Provider<IActivityOperator> pOperatorProvider) {
    // These asserts run only when assertions are enabled; otherwise a null operator provider is
    // stored and fails with a NullPointerException at the first get().
    assert countryListPresenterMembersInjector != null;
    this.countryListPresenterMembersInjector = countryListPresenterMembersInjector;
    assert pOperatorProvider != null;
    this.pOperatorProvider = pOperatorProvider;
  }

  @Override
  public CountryListPresenter get() {
    // Each call makes a new presenter, so every injected activity gets its own presenter and its
    // own load state.
    return MembersInjectors.injectMembers(countryListPresenterMembersInjector,
        new CountryListPresenter(pOperatorProvider.get()));
  }

  public static Factory<CountryListPresenter> create(
      MembersInjector<CountryListPresenter> countryListPresenterMembersInjector,
      Provider<IActivityOperator> pOperatorProvider) {
    return new CountryListPresenter_Factory(countryListPresenterMembersInjector, pOperatorProvider);
  }
}
