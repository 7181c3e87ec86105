/*
 * Fills the injected fields of a CsSharePlugin. The AbsCsPlugin members are filled first through
 * the supertype injector, then mDataLayer from its provider. create() is the factory that wires
 * the two together.
 */
package com.nd.hy.android.elearning.view.course.plugin;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.platform.course.view.expand.plugins.base.AbsCsPlugin;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CsSharePlugin_MembersInjector implements
    MembersInjector<CsSharePlugin> {
  private final MembersInjector<AbsCsPlugin> supertypeInjector;
  private final Provider<ElearningDataLayer> mDataLayerProvider;

  public CsSharePlugin_MembersInjector(
      MembersInjector<AbsCsPlugin> supertypeInjector,
      Provider<ElearningDataLayer> mDataLayerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
    if (Boolean.FALSE) {System.out.println(Hack.class);}
  }

  @Override
  public void injectMembers(CsSharePlugin instance) {
    // A null instance fails fast with a NullPointerException instead of injecting nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each injection asks the provider again, so whether plugins share one data layer depends on
    // the provider's scope.
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<CsSharePlugin> create(
      MembersInjector<AbsCsPlugin> supertypeInjector,
      Provider<ElearningDataLayer> mDataLayerProvider) {
    return new CsSharePlugin_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
