/*
 * Adapts NetdiskModule.localFileUtil() to a Factory; get() calls the module each time, which
 * builds a new LocalFileUtil whose fields are still null.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil;

import dagger.internal.Factory;

public final class NetdiskModule_LocalFileUtilFactory implements Factory<LocalFileUtil> {
  private final NetdiskModule module;

  public NetdiskModule_LocalFileUtilFactory(NetdiskModule module) {
    // Checked only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public LocalFileUtil get() {
    LocalFileUtil provided = module.localFileUtil();
    // A null helper is refused.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<LocalFileUtil> create(NetdiskModule module) {
    return new NetdiskModule_LocalFileUtilFactory(module);
  }
}
