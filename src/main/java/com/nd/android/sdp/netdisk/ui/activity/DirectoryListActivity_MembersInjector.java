/*
 * Injects a DirectoryListActivity in two steps: the NetdiskBaseActivity injector fills inherited
 * fields, then mPresenter and mNetDiskSdk are taken from their providers. The constructor and
 * create take the same three dependencies, and the constructor's non-null checks are asserts that
 * run only when assertions are enabled.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.ui.presenter.DirectoryListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DirectoryListActivity_MembersInjector implements MembersInjector<DirectoryListActivity> {
  private final MembersInjector<NetdiskBaseActivity> supertypeInjector;
  private final Provider<DirectoryListPresenter> mPresenterProvider;
  private final Provider<NetDiskSdk> mNetDiskSdkProvider;

  public DirectoryListActivity_MembersInjector(MembersInjector<NetdiskBaseActivity> supertypeInjector,
      Provider<DirectoryListPresenter> mPresenterProvider,
      Provider<NetDiskSdk> mNetDiskSdkProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
    assert mNetDiskSdkProvider != null;
    this.mNetDiskSdkProvider = mNetDiskSdkProvider;
  }

  @Override
  public void injectMembers(DirectoryListActivity instance) {  
    // A null activity is rejected with a NullPointerException before anything is injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class injection runs before this class's own fields are set.
    supertypeInjector.injectMembers(instance);
    // Each provider is queried on every injection, so whether the presenter or SDK is reused
    // depends on how the providers are bound.
    instance.mPresenter = mPresenterProvider.get();
    instance.mNetDiskSdk = mNetDiskSdkProvider.get();
  }

  public static MembersInjector<DirectoryListActivity> create(
      MembersInjector<NetdiskBaseActivity> supertypeInjector,
      Provider<DirectoryListPresenter> mPresenterProvider,
      Provider<NetDiskSdk> mNetDiskSdkProvider) {  
    return new DirectoryListActivity_MembersInjector(supertypeInjector, mPresenterProvider, mNetDiskSdkProvider);
  }
}
