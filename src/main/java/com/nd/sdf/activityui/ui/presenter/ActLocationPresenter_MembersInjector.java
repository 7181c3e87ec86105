/*
 * Assigns the mApplication field of an ActLocationPresenter from an Application provider, either
 * through injectMembers on a given instance or through the static injectMApplication.
 */
package com.nd.sdf.activityui.ui.presenter;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActLocationPresenter_MembersInjector
    implements MembersInjector<ActLocationPresenter> {
  private final Provider<Application> mApplicationProvider;

  public ActLocationPresenter_MembersInjector(Provider<Application> mApplicationProvider) {
    assert mApplicationProvider != null;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<ActLocationPresenter> create(
      Provider<Application> mApplicationProvider) {
    return new ActLocationPresenter_MembersInjector(mApplicationProvider);
  }

  @Override
  public void injectMembers(ActLocationPresenter instance) {
    // A null instance fails at once with a clear message instead of at the field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mApplication = mApplicationProvider.get();
  }

  /**
   * The static variant takes its own provider and has no null check, so a null instance raises a
   * NullPointerException at the assignment.
   */
  public static void injectMApplication(
      ActLocationPresenter instance, Provider<Application> mApplicationProvider) {
    instance.mApplication = mApplicationProvider.get();
  }
}
