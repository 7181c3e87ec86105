/*
 * Dagger factory that asks GroupDetailModule for a presenter on each get and refuses a null result
 * with a NullPointerException.
 */
package com.nd.module_im.group.dagger;

import com.nd.module_im.group.presenter.GroupDetailPresenter2;

import dagger.internal.Factory;

/**
 * Hands out a new presenter of GroupDetailModule on every get().
 */
public final class GroupDetailModule_ProvideGroupDetailPresenterFactory implements Factory<GroupDetailPresenter2> {
  private final GroupDetailModule module;

  public GroupDetailModule_ProvideGroupDetailPresenterFactory(GroupDetailModule module) {
    // This check runs only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public GroupDetailPresenter2 get() {
    GroupDetailPresenter2 provided = module.provideGroupDetailPresenter();
    // The provider method is not marked nullable, so a null here becomes an immediate error rather
    // than an empty field later.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<GroupDetailPresenter2> create(GroupDetailModule module) {
    return new GroupDetailModule_ProvideGroupDetailPresenterFactory(module);
  }
}
