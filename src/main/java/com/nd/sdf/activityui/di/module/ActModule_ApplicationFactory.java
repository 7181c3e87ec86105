/*
 * Hands out the Application from ActModule.application on each get, and refuses null.
 */
package com.nd.sdf.activityui.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActModule_ApplicationFactory implements Factory<Application> {
  private final ActModule module;

  public ActModule_ApplicationFactory(ActModule module) {
    // This check runs only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    // A null from the module becomes a NullPointerException here instead of being injected.
    return Preconditions.checkNotNull(
        module.application(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Application> create(ActModule module) {
    return new ActModule_ApplicationFactory(module);
  }
}
