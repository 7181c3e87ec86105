/*
 * Dagger members injector for ActivityDetailView. It keeps a provider of ILBSService, and
 * injectMembers writes provider.get() into the view's mLBSService field. injectMembers throws
 * NullPointerException for a null instance, while the static injectMLBSService sets the same field
 * with no such check.
 */
package com.nd.sdf.activityui.ui.view;

import com.nd.sdf.activity.service.lbs.ILBSService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityDetailView_MembersInjector implements MembersInjector<ActivityDetailView> {
  private final Provider<ILBSService> mLBSServiceProvider;

  public ActivityDetailView_MembersInjector(Provider<ILBSService> mLBSServiceProvider) {
    assert mLBSServiceProvider != null;
    this.mLBSServiceProvider = mLBSServiceProvider;
  }

  public static MembersInjector<ActivityDetailView> create(Provider<ILBSService> mLBSServiceProvider) {
    return new ActivityDetailView_MembersInjector(mLBSServiceProvider);
  }

  @Override
  public void injectMembers(ActivityDetailView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLBSService = mLBSServiceProvider.get();
  }

  public static void injectMLBSService(ActivityDetailView instance, Provider<ILBSService> mLBSServiceProvider) {
    instance.mLBSService = mLBSServiceProvider.get();
  }
}
