/*
 * Dagger members injector for BaseEleActivity. It first lets the superclass injector fill the
 * inherited fields, then sets mDataLayer from its provider. create builds it from those two
 * collaborators, and a null target is rejected with a NullPointerException.
 */
package com.nd.hy.android.elearning.view.base;

import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseEleActivity_MembersInjector implements MembersInjector<BaseEleActivity> {
  private final MembersInjector<BaseEleCompatActivity> supertypeInjector;
  private final Provider<ElearningDataLayer> mDataLayerProvider;

  public BaseEleActivity_MembersInjector(
      MembersInjector<BaseEleCompatActivity> supertypeInjector,
      Provider<ElearningDataLayer> mDataLayerProvider) {
    // These null checks take effect only when the JVM runs with assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public void injectMembers(BaseEleActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are injected first; mDataLayer then takes whatever the provider returns on
    // each call.
    supertypeInjector.injectMembers(instance);
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<BaseEleActivity> create(
      MembersInjector<BaseEleCompatActivity> supertypeInjector,
      Provider<ElearningDataLayer> mDataLayerProvider) {
    return new BaseEleActivity_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
