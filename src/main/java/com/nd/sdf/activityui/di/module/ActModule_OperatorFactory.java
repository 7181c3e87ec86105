/*
 * Hands out the IActivityOperator from ActModule.operator on each get, and refuses null.
 */
package com.nd.sdf.activityui.di.module;

import com.nd.sdp.entiprise.activity.sdk.IActivityOperator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActModule_OperatorFactory implements Factory<IActivityOperator> {
  private final ActModule module;

  public ActModule_OperatorFactory(ActModule module) {
    // This check runs only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public IActivityOperator get() {
    // A null from the module becomes a NullPointerException here instead of being injected.
    return Preconditions.checkNotNull(
        module.operator(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IActivityOperator> create(ActModule module) {
    return new ActModule_OperatorFactory(module);
  }
}
