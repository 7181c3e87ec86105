/*
 * Fills the NetDiskSdk field of a DirectoryListPresenterImpl for Dagger. The constructor or create
 * captures a Provider, and each injectMembers call asks that provider for a value and stores it on
 * the given instance.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DirectoryListPresenterImpl_MembersInjector
    implements MembersInjector<DirectoryListPresenterImpl> {
  private final Provider<NetDiskSdk> mNetDiskSdkProvider;

  public DirectoryListPresenterImpl_MembersInjector(Provider<NetDiskSdk> mNetDiskSdkProvider) {
    assert mNetDiskSdkProvider != null;
    this.mNetDiskSdkProvider = mNetDiskSdkProvider;
  }

  @Override
  public void injectMembers(DirectoryListPresenterImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() again, so the provider's scope decides whether presenters share
    // one NetDiskSdk.
    instance.mNetDiskSdk = mNetDiskSdkProvider.get();
  }

  public static MembersInjector<DirectoryListPresenterImpl> create(
      Provider<NetDiskSdk> mNetDiskSdkProvider) {
    return new DirectoryListPresenterImpl_MembersInjector(mNetDiskSdkProvider);
  }
}
