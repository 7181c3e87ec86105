/*
 * Fills a LocalFileUtil made with new: injectMembers writes its two package-private fields
 * straight from their providers. create(...) does the same as the constructor.
 */
package com.nd.android.sdp.netdisk.ui.utils;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalFileUtil_MembersInjector implements MembersInjector<LocalFileUtil> {
  private final Provider<Context> mContextProvider;
  private final Provider<Long> mUidProvider;

  public LocalFileUtil_MembersInjector(Provider<Context> mContextProvider, Provider<Long> mUidProvider) {
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
    assert mUidProvider != null;
    this.mUidProvider = mUidProvider;
  }

  @Override
  public void injectMembers(LocalFileUtil instance) {
    // A null target is refused before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both providers are read on every call, so injecting the same object twice overwrites its
    // fields with whatever they return then.
    instance.mContext = mContextProvider.get();
    instance.mUid = mUidProvider.get();
  }

  public static MembersInjector<LocalFileUtil> create(Provider<Context> mContextProvider, Provider<Long> mUidProvider) {
    return new LocalFileUtil_MembersInjector(mContextProvider, mUidProvider);
  }
}
