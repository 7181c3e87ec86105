/*
 * Fills the NetDiskSdk field of a FileListViewPresenterImpl for Dagger. The captured Provider is
 * queried once per injectMembers call, and its value is assigned to that instance.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileListViewPresenterImpl_MembersInjector
    implements MembersInjector<FileListViewPresenterImpl> {
  private final Provider<NetDiskSdk> mNetDiskSdkProvider;

  public FileListViewPresenterImpl_MembersInjector(Provider<NetDiskSdk> mNetDiskSdkProvider) {
    assert mNetDiskSdkProvider != null;
    this.mNetDiskSdkProvider = mNetDiskSdkProvider;
  }

  @Override
  public void injectMembers(FileListViewPresenterImpl instance) {
    // Rejecting null before calling the provider means a bad call never triggers provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mNetDiskSdk = mNetDiskSdkProvider.get();
  }

  public static MembersInjector<FileListViewPresenterImpl> create(
      Provider<NetDiskSdk> mNetDiskSdkProvider) {
    return new FileListViewPresenterImpl_MembersInjector(mNetDiskSdkProvider);
  }
}
