/*
 * Adapts NetdiskModule.uid() to a Factory; each get() reads UCManager's current user id again.
 */
package com.nd.android.sdp.netdisk.ui.dagger;


import dagger.internal.Factory;

public final class NetdiskModule_UidFactory implements Factory<Long> {
  private final NetdiskModule module;

  public NetdiskModule_UidFactory(NetdiskModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Long get() {
    Long provided = module.uid();
    // A null id is refused with a NullPointerException.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Long> create(NetdiskModule module) {
    return new NetdiskModule_UidFactory(module);
  }
}
