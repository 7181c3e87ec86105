/*
 * Fills a DownloadUploadUtil's mNetDiskSdk field from the supplied provider; create is a static
 * shortcut for the constructor.
 */
package com.nd.android.sdp.netdisk.business.util;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadUploadUtil_MembersInjector implements MembersInjector<DownloadUploadUtil> {
  private final Provider<NetDiskSdk> mNetDiskSdkProvider;

  public DownloadUploadUtil_MembersInjector(Provider<NetDiskSdk> mNetDiskSdkProvider) {  
    assert mNetDiskSdkProvider != null;
    this.mNetDiskSdkProvider = mNetDiskSdkProvider;
  }

  @Override
  public void injectMembers(DownloadUploadUtil instance) {  
    // Passing null fails with a NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on each injection, so whether instances share one NetDiskSdk depends
    // on how it is bound.
    instance.mNetDiskSdk = mNetDiskSdkProvider.get();
  }

  public static MembersInjector<DownloadUploadUtil> create(
      Provider<NetDiskSdk> mNetDiskSdkProvider) {  
    return new DownloadUploadUtil_MembersInjector(mNetDiskSdkProvider);
  }
}
