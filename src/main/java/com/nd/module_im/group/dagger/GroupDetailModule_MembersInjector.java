/*
 * Sets GroupDetailModule's pContext field from a Context provider. create() wraps the provider,
 * and each injectMembers call asks the provider's get() again instead of caching a value.
 */
package com.nd.module_im.group.dagger;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupDetailModule_MembersInjector
    implements MembersInjector<GroupDetailModule> {
  private final Provider<Context> pContextProvider;

  public GroupDetailModule_MembersInjector(Provider<Context> pContextProvider) {
    assert pContextProvider != null;
    this.pContextProvider = pContextProvider;
  }

  @Override
  public void injectMembers(GroupDetailModule instance) {
    // A null module fails at once with NullPointerException, before any field write is attempted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
      instance.pContext = pContextProvider.get();
  }

  public static MembersInjector<GroupDetailModule> create(
      Provider<Context> pContextProvider) {
    return new GroupDetailModule_MembersInjector(pContextProvider);
  }
}
