/*
 * Dagger members injector for ReaderUplaod. It first runs the ReaderPlugin injector on the
 * instance, then fills mDataLayer from its provider. create is a static factory that wraps the
 * constructor.
 */
package com.nd.hy.android.elearning.upload;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.reader.plugins.ReaderPlugin;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReaderUplaod_MembersInjector implements MembersInjector<ReaderUplaod> {
  private final MembersInjector<ReaderPlugin> supertypeInjector;
  private final Provider<ElearningDataLayer> mDataLayerProvider;

  public ReaderUplaod_MembersInjector(
      MembersInjector<ReaderPlugin> supertypeInjector,
      Provider<ElearningDataLayer> mDataLayerProvider) {
    // These non-null checks apply only when assertions are enabled at runtime.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(ReaderUplaod instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before the subclass field, so ReaderPlugin's injected state
    // is in place first.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get(), so whether instances share one data layer depends on the
    // provider's scope.
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<ReaderUplaod> create(
      MembersInjector<ReaderPlugin> supertypeInjector,
      Provider<ElearningDataLayer> mDataLayerProvider) {
    return new ReaderUplaod_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
