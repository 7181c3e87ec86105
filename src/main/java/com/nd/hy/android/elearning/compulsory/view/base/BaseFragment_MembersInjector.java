/*
 * Dagger members injector for BaseFragment. injectMembers first lets the supertype injector fill
 * the inherited fields, then sets mDataLayer from its provider.
 */
package com.nd.hy.android.elearning.compulsory.view.base;

import com.nd.hy.android.elearning.compulsory.data.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final MembersInjector<? super BaseFragment> supertypeInjector;
  private final Provider<DataLayer> mDataLayerProvider;

  public BaseFragment_MembersInjector(MembersInjector<? super BaseFragment> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null argument is stored as
    // is and fails later, when it is used.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are written first and this class's field last.
    supertypeInjector.injectMembers(instance);
    // Each injectMembers call asks the provider for a DataLayer exactly once.
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<BaseFragment> create(MembersInjector<? super BaseFragment> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {
    return new BaseFragment_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
