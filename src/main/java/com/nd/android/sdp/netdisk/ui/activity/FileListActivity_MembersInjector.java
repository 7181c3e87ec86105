/*
 * Injects a FileListActivity by running the NetdiskBaseActivity injector for inherited fields and
 * then setting mPresenter and mNetDiskSdk from their providers. The constructor stores all three
 * dependencies behind asserts, which check for null only when assertions are enabled, and create
 * simply forwards to it.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.ui.presenter.FileListActivityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileListActivity_MembersInjector implements MembersInjector<FileListActivity> {
  private final MembersInjector<NetdiskBaseActivity> supertypeInjector;
  private final Provider<FileListActivityPresenter> mPresenterProvider;
  private final Provider<NetDiskSdk> mNetDiskSdkProvider;

  public FileListActivity_MembersInjector(MembersInjector<NetdiskBaseActivity> supertypeInjector,
      Provider<FileListActivityPresenter> mPresenterProvider,
      Provider<NetDiskSdk> mNetDiskSdkProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
    assert mNetDiskSdkProvider != null;
    this.mNetDiskSdkProvider = mNetDiskSdkProvider;
  }

  @Override
  public void injectMembers(FileListActivity instance) {  
    // A null activity fails with a NullPointerException before any step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are injected first, then this class's two fields in presenter-then-SDK
    // order.
    supertypeInjector.injectMembers(instance);
    // Providers are queried per call, so sharing of the presenter or SDK depends on their
    // bindings.
    instance.mPresenter = mPresenterProvider.get();
    instance.mNetDiskSdk = mNetDiskSdkProvider.get();
  }

  public static MembersInjector<FileListActivity> create(
      MembersInjector<NetdiskBaseActivity> supertypeInjector,
      Provider<FileListActivityPresenter> mPresenterProvider,
      Provider<NetDiskSdk> mNetDiskSdkProvider) {  
    return new FileListActivity_MembersInjector(supertypeInjector, mPresenterProvider, mNetDiskSdkProvider);
  }
}
