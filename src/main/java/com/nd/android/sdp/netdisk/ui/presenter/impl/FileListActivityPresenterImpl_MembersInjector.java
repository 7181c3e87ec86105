/*
 * Fills three fields of a FileListActivityPresenterImpl for Dagger: the Context, the NetDiskSdk
 * and the LocalFileUtil. The constructor or create captures one Provider per field. Each
 * injectMembers call then asks every provider for a value and assigns it to the instance, so the
 * presenter must not read these fields before injection.
 */
package com.nd.android.sdp.netdisk.ui.presenter.impl;

import android.content.Context;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileListActivityPresenterImpl_MembersInjector
    implements MembersInjector<FileListActivityPresenterImpl> {
  private final Provider<Context> mContextProvider;

  private final Provider<NetDiskSdk> mNetDiskSdkProvider;

  private final Provider<LocalFileUtil> mLocalFileUtilProvider;

  public FileListActivityPresenterImpl_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<NetDiskSdk> mNetDiskSdkProvider,
      Provider<LocalFileUtil> mLocalFileUtilProvider) {
    // These asserts run only when the JVM enables assertions; otherwise a null provider surfaces
    // later as a NullPointerException inside injectMembers.
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
    assert mNetDiskSdkProvider != null;
    this.mNetDiskSdkProvider = mNetDiskSdkProvider;
    assert mLocalFileUtilProvider != null;
    this.mLocalFileUtilProvider = mLocalFileUtilProvider;
  }

  @Override
  public void injectMembers(FileListActivityPresenterImpl instance) {
    // A null instance fails fast with an explicit message before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mContext = mContextProvider.get();
    instance.mNetDiskSdk = mNetDiskSdkProvider.get();
    instance.mLocalFileUtil = mLocalFileUtilProvider.get();
  }

  public static MembersInjector<FileListActivityPresenterImpl> create(
      Provider<Context> mContextProvider,
      Provider<NetDiskSdk> mNetDiskSdkProvider,
      Provider<LocalFileUtil> mLocalFileUtilProvider) {
    return new FileListActivityPresenterImpl_MembersInjector(
        mContextProvider, mNetDiskSdkProvider, mLocalFileUtilProvider);
  }
}
