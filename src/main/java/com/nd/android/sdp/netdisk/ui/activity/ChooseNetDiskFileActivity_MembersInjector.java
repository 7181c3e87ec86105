/*
 * Injects a ChooseNetDiskFileActivity by first running the NetdiskBaseActivity injector for
 * inherited fields and then setting mLocalFileUtil from its provider. The constructor's non-null
 * checks are asserts, so they run only when assertions are enabled.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseNetDiskFileActivity_MembersInjector implements MembersInjector<ChooseNetDiskFileActivity> {
  private final MembersInjector<NetdiskBaseActivity> supertypeInjector;
  private final Provider<LocalFileUtil> mLocalFileUtilProvider;

  public ChooseNetDiskFileActivity_MembersInjector(MembersInjector<NetdiskBaseActivity> supertypeInjector,
      Provider<LocalFileUtil> mLocalFileUtilProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mLocalFileUtilProvider != null;
    this.mLocalFileUtilProvider = mLocalFileUtilProvider;
  }

  @Override
  public void injectMembers(ChooseNetDiskFileActivity instance) {  
    // A null activity fails with a NullPointerException before either injection step.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are set first, so the base part is complete before this class's field is
    // assigned.
    supertypeInjector.injectMembers(instance);
    instance.mLocalFileUtil = mLocalFileUtilProvider.get();
  }

  public static MembersInjector<ChooseNetDiskFileActivity> create(
      MembersInjector<NetdiskBaseActivity> supertypeInjector, Provider<LocalFileUtil> mLocalFileUtilProvider) {  
    return new ChooseNetDiskFileActivity_MembersInjector(supertypeInjector, mLocalFileUtilProvider);
  }
}
