/*
 * Fills the NetDiskSdk field of an UploadingActivityPresenterImpl for Dagger. create builds the
 * injector around a Provider, and injectMembers pulls a value from it for each instance it is
 * given.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadingActivityPresenterImpl_MembersInjector
    implements MembersInjector<UploadingActivityPresenterImpl> {
  private final Provider<NetDiskSdk> mNetDiskSdkProvider;

  public UploadingActivityPresenterImpl_MembersInjector(Provider<NetDiskSdk> mNetDiskSdkProvider) {
    // This is checked only when assertions are enabled; otherwise a null provider fails at the
    // first injectMembers call.
    assert mNetDiskSdkProvider != null;
    this.mNetDiskSdkProvider = mNetDiskSdkProvider;
  }

  @Override
  public void injectMembers(UploadingActivityPresenterImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mNetDiskSdk = mNetDiskSdkProvider.get();
  }

  public static MembersInjector<UploadingActivityPresenterImpl> create(
      Provider<NetDiskSdk> mNetDiskSdkProvider) {
    return new UploadingActivityPresenterImpl_MembersInjector(mNetDiskSdkProvider);
  }
}
