/*
 * Hands out the ILBSService from ActModule.lbsService on each get, and refuses null.
 */
package com.nd.sdf.activityui.di.module;

import com.nd.sdf.activity.service.lbs.ILBSService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActModule_LbsServiceFactory implements Factory<ILBSService> {
  private final ActModule module;

  public ActModule_LbsServiceFactory(ActModule module) {
    // This check runs only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public ILBSService get() {
    // A null from the module becomes a NullPointerException here instead of being injected.
    return Preconditions.checkNotNull(
        module.lbsService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ILBSService> create(ActModule module) {
    return new ActModule_LbsServiceFactory(module);
  }
}
