/*
 * Injects an UploadingActivity by running the NetdiskBaseTranslucentActivity injector for
 * inherited fields and then setting mNetDiskSdk and mPresenter from their providers. Unlike the
 * other activity injectors, the SDK provider comes before the presenter provider in the
 * constructor and create arguments. The non-null checks are asserts, active only when assertions
 * are enabled.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.ui.presenter.UploadingActivityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadingActivity_MembersInjector implements MembersInjector<UploadingActivity> {
  private final MembersInjector<NetdiskBaseTranslucentActivity> supertypeInjector;
  private final Provider<NetDiskSdk> mNetDiskSdkProvider;
  private final Provider<UploadingActivityPresenter> mPresenterProvider;

  public UploadingActivity_MembersInjector(
      MembersInjector<NetdiskBaseTranslucentActivity> supertypeInjector,
      Provider<NetDiskSdk> mNetDiskSdkProvider,
      Provider<UploadingActivityPresenter> mPresenterProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mNetDiskSdkProvider != null;
    this.mNetDiskSdkProvider = mNetDiskSdkProvider;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(UploadingActivity instance) {  
    // A null activity is rejected with a NullPointerException before any injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base translucent-activity fields are filled before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // Each injection asks both providers again, so reuse of the SDK or presenter depends on how
    // they are bound.
    instance.mNetDiskSdk = mNetDiskSdkProvider.get();
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<UploadingActivity> create(
      MembersInjector<NetdiskBaseTranslucentActivity> supertypeInjector,
      Provider<NetDiskSdk> mNetDiskSdkProvider,
      Provider<UploadingActivityPresenter> mPresenterProvider) {  
    return new UploadingActivity_MembersInjector(supertypeInjector, mNetDiskSdkProvider, mPresenterProvider);
  }
}
