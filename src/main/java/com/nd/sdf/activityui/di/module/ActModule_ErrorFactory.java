/*
 * Hands out the ErrorInterface from ActModule.error on each get, and refuses null.
 */
package com.nd.sdf.activityui.di.module;

import com.nd.sdf.activityui.util.error.ErrorInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActModule_ErrorFactory implements Factory<ErrorInterface> {
  private final ActModule module;

  public ActModule_ErrorFactory(ActModule module) {
    // This check runs only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public ErrorInterface get() {
    // A null from the module becomes a NullPointerException here instead of being injected.
    return Preconditions.checkNotNull(
        module.error(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ErrorInterface> create(ActModule module) {
    return new ActModule_ErrorFactory(module);
  }
}
