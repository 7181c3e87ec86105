/*
 * Adapts NetdiskModule.netDiskSdk() to a Factory; every get() builds a new NetDiskSdk for the user
 * id read at that moment.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;

import dagger.internal.Factory;

public final class NetdiskModule_NetDiskSdkFactory implements Factory<NetDiskSdk> {
  private final NetdiskModule module;

  public NetdiskModule_NetDiskSdkFactory(NetdiskModule module) {
    // Checked only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public NetDiskSdk get() {
    NetDiskSdk provided = module.netDiskSdk();
    // A null SDK is refused here.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<NetDiskSdk> create(NetdiskModule module) {
    return new NetdiskModule_NetDiskSdkFactory(module);
  }
}
