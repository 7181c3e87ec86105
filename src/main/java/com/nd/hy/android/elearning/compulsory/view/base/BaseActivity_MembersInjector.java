/*
 * Dagger's members injector for BaseActivity. It first runs the supertype's injection and then
 * sets mDataLayer from its provider. This is what fills the field when BaseActivity calls
 * inject(this) in onCreate.
 */
package com.nd.hy.android.elearning.compulsory.view.base;

import com.nd.hy.android.elearning.compulsory.data.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final MembersInjector<? super BaseActivity> supertypeInjector;
  private final Provider<DataLayer> mDataLayerProvider;

  public BaseActivity_MembersInjector(MembersInjector<? super BaseActivity> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {
    // These asserts check only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected first. mDataLayer is then set from a new provider.get() call
    // each time injectMembers runs.
    supertypeInjector.injectMembers(instance);
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<BaseActivity> create(MembersInjector<? super BaseActivity> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {
    return new BaseActivity_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
