/*
 * Dagger members injector for BaseEleFragment. It injects the inherited fields of the library
 * fragment base through the superclass injector, then sets mDataLayer from its provider. The
 * create factory builds it, and a null target is rejected with a NullPointerException.
 */
package com.nd.hy.android.elearning.view.base;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseEleFragment_MembersInjector implements MembersInjector<BaseEleFragment> {
  private final MembersInjector<com.nd.ele.android.view.base.BaseEleFragment> supertypeInjector;
  private final Provider<ElearningDataLayer> mDataLayerProvider;

  public BaseEleFragment_MembersInjector(
      MembersInjector<com.nd.ele.android.view.base.BaseEleFragment> supertypeInjector,
      Provider<ElearningDataLayer> mDataLayerProvider) {
    // These null checks take effect only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public void injectMembers(BaseEleFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled before mDataLayer, which takes the provider's value on each
    // call.
    supertypeInjector.injectMembers(instance);
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<BaseEleFragment> create(
      MembersInjector<com.nd.ele.android.view.base.BaseEleFragment> supertypeInjector,
      Provider<ElearningDataLayer> mDataLayerProvider) {
    return new BaseEleFragment_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
