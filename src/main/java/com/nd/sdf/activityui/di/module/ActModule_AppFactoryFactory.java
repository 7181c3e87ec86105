/*
 * Hands out the AppFactory from ActModule.appFactory on each get, and refuses null.
 */
package com.nd.sdf.activityui.di.module;

import com.nd.smartcan.appfactory.AppFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActModule_AppFactoryFactory implements Factory<AppFactory> {
  private final ActModule module;

  public ActModule_AppFactoryFactory(ActModule module) {
    // This check runs only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public AppFactory get() {
    // Throws NullPointerException with this message if the module returns null, so a consumer
    // never receives null.
    return Preconditions.checkNotNull(
        module.appFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppFactory> create(ActModule module) {
    return new ActModule_AppFactoryFactory(module);
  }
}
