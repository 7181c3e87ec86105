/*
 * Dagger member injector for BaseManager: it keeps one provider for the platform API and one for
 * the Retrofit log. On injectMembers it takes a value from each provider and writes it into the
 * instance's package-visible fields.
 */
package com.nd.hy.android.platform.course.data.service.impl;

import com.nd.hy.android.platform.course.data.protocol.PlatformResourceApi;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class BaseManager_MembersInjector implements MembersInjector<BaseManager> {
  private final Provider<PlatformResourceApi> mApiProvider;

  private final Provider<RestAdapter.Log> mLogProvider;

  public BaseManager_MembersInjector(
      Provider<PlatformResourceApi> mApiProvider, Provider<RestAdapter.Log> mLogProvider) {
    // The asserts run only when assertions are enabled, so without them a null provider is
    // accepted here and fails at injection.
    assert mApiProvider != null;
    this.mApiProvider = mApiProvider;
    assert mLogProvider != null;
    this.mLogProvider = mLogProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public void injectMembers(BaseManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again, so whether managers share one API object depends on how
    // the providers are scoped.
    instance.mApi = mApiProvider.get();
    instance.mLog = mLogProvider.get();
  }

  /**
   * Static factory that only calls the constructor, so it applies the same null checks.
   */
  public static MembersInjector<BaseManager> create(
      Provider<PlatformResourceApi> mApiProvider, Provider<RestAdapter.Log> mLogProvider) {
    return new BaseManager_MembersInjector(mApiProvider, mLogProvider);
  }
}
