/*
 * Fills a file row's SDK field through Dagger's MembersInjector. injectMembers rejects a null row,
 * runs the supertype injector first so the inherited fields are set, then gives the row's own
 * field a value from the provider.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileListAdapter_List$FileViewHolder_MembersInjector implements MembersInjector<FileListAdapter_List.FileViewHolder> {
  private final MembersInjector<FileListAdapter_List.FileViewHolder> supertypeInjector;
  private final Provider<NetDiskSdk> mNetDiskSdkProvider;

  public FileListAdapter_List$FileViewHolder_MembersInjector(MembersInjector<FileListAdapter_List.FileViewHolder> supertypeInjector, Provider<NetDiskSdk> mNetDiskSdkProvider) {
    // These null checks run only when assertions are enabled; otherwise a null provider fails with
    // a NullPointerException on the first injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mNetDiskSdkProvider != null;
    this.mNetDiskSdkProvider = mNetDiskSdkProvider;
  }

  @Override
  public void injectMembers(FileListAdapter_List.FileViewHolder instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is called on every injection, so whether rows share one SDK depends on how the
    // provider is bound.
    instance.mNetDiskSdk = mNetDiskSdkProvider.get();
  }

  public static MembersInjector<FileListAdapter_List.FileViewHolder> create(MembersInjector<FileListAdapter_List.FileViewHolder> supertypeInjector, Provider<NetDiskSdk> mNetDiskSdkProvider) {
    return new FileListAdapter_List$FileViewHolder_MembersInjector(supertypeInjector, mNetDiskSdkProvider);
  }
}
