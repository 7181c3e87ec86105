/*
 * Adapts NetdiskModule.context() to a Factory; get() asks the module on every call and refuses a
 * null context.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import android.content.Context;

import dagger.internal.Factory;

public final class NetdiskModule_ContextFactory implements Factory<Context> {
  private final NetdiskModule module;

  public NetdiskModule_ContextFactory(NetdiskModule module) {
    // Checked only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    Context provided = module.context();
    // A null application context fails here, at the point of injection.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(NetdiskModule module) {
    return new NetdiskModule_ContextFactory(module);
  }
}
