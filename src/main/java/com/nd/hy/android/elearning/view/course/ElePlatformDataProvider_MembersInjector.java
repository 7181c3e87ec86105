/*
 * Dagger members injector for ElePlatformDataProvider. injectMembers first runs the supertype
 * injector for BasePlatformDataProvider's fields, then sets mDataLayer from the provider. create
 * is the factory that builds the injector from those two parts.
 */
package com.nd.hy.android.elearning.view.course;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.platform.course.view.common.BasePlatformDataProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ElePlatformDataProvider_MembersInjector implements MembersInjector<ElePlatformDataProvider> {
  private final MembersInjector<BasePlatformDataProvider> supertypeInjector;
  private final Provider<ElearningDataLayer> mDataLayerProvider;

  public ElePlatformDataProvider_MembersInjector(
      MembersInjector<BasePlatformDataProvider> supertypeInjector,
      Provider<ElearningDataLayer> mDataLayerProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null argument is stored and
    // fails later, when injectMembers uses it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(ElePlatformDataProvider instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype's fields are injected before this class's own field, and a value is taken from
    // the provider on every injection.
    supertypeInjector.injectMembers(instance);
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<ElePlatformDataProvider> create(
      MembersInjector<BasePlatformDataProvider> supertypeInjector,
      Provider<ElearningDataLayer> mDataLayerProvider) {
    return new ElePlatformDataProvider_MembersInjector(
        supertypeInjector,  mDataLayerProvider);
  }
}
