/*
 * Fills an upload row's SDK field through Dagger's MembersInjector: injectMembers rejects a null
 * row, runs the supertype injector, then takes a value from the provider for the row's own field.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadingAdapter$VH_MembersInjector implements MembersInjector<UploadingAdapter.VH> {
  private final MembersInjector<UploadingAdapter.VH> supertypeInjector;
  private final Provider<NetDiskSdk> mNetDiskSdkProvider;

  public UploadingAdapter$VH_MembersInjector(MembersInjector<UploadingAdapter.VH> supertypeInjector, Provider<NetDiskSdk> mNetDiskSdkProvider) {
    // These null checks run only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mNetDiskSdkProvider != null;
    this.mNetDiskSdkProvider = mNetDiskSdkProvider;
  }

  @Override
  public void injectMembers(UploadingAdapter.VH instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is called on every injection, so whether rows share one SDK depends on its
    // binding.
    instance.mNetDiskSdk = mNetDiskSdkProvider.get();
  }

  public static MembersInjector<UploadingAdapter.VH> create(MembersInjector<UploadingAdapter.VH> supertypeInjector, Provider<NetDiskSdk> mNetDiskSdkProvider) {
    return new UploadingAdapter$VH_MembersInjector(supertypeInjector, mNetDiskSdkProvider);
  }
}
