/*
 * Fills CountryListActivity's injected presenter field from a provider. injectMembers rejects a
 * null activity and then assigns a presenter taken from the provider; the static injectMPresenter
 * makes the same assignment for a given activity without the null check.
 */
package com.nd.sdf.activityui.ui.country_list;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CountryListActivity_MembersInjector implements MembersInjector<CountryListActivity> {
  private final Provider<CountryListPresenter> mPresenterProvider;

  public CountryListActivity_MembersInjector(Provider<CountryListPresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<CountryListActivity> create(
      Provider<CountryListPresenter> mPresenterProvider) {
    return new CountryListActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(CountryListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field has package access, so this injector must live in the activity's package to write
    // it.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      CountryListActivity instance, Provider<CountryListPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
