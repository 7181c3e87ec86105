/*
 * Fills a FileListContent's presenter and SDK: the supertype's injector runs first, then both
 * fields are written from their providers. create(...) is the same as the constructor.
 */
package com.nd.android.sdp.netdisk.ui.view;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.ui.presenter.FileListViewPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileListContent_MembersInjector implements MembersInjector<FileListContent> {
  private final MembersInjector<FileListContent> supertypeInjector;
  private final Provider<FileListViewPresenter> mPresenterProvider;
  private final Provider<NetDiskSdk> mNetDiskSdkProvider;

  public FileListContent_MembersInjector(MembersInjector<FileListContent> supertypeInjector, Provider<FileListViewPresenter> mPresenterProvider, Provider<NetDiskSdk> mNetDiskSdkProvider) {
    // These checks run only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
    assert mNetDiskSdkProvider != null;
    this.mNetDiskSdkProvider = mNetDiskSdkProvider;
  }

  @Override
  public void injectMembers(FileListContent instance) {
    // A null view is refused before any injector or provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are filled before this class's own, so the instance is built up from its
    // base class outward.
    supertypeInjector.injectMembers(instance);
    // Each call asks the providers again, so a second injection replaces both fields.
    instance.mPresenter = mPresenterProvider.get();
    instance.mNetDiskSdk = mNetDiskSdkProvider.get();
  }

  public static MembersInjector<FileListContent> create(MembersInjector<FileListContent> supertypeInjector, Provider<FileListViewPresenter> mPresenterProvider, Provider<NetDiskSdk> mNetDiskSdkProvider) {
    return new FileListContent_MembersInjector(supertypeInjector, mPresenterProvider, mNetDiskSdkProvider);
  }
}
