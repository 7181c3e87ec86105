/*
 * Adapts NetdiskModule.downloadUploadUtil() to a Factory; this class caches nothing, and the
 * module method builds a new DownloadUploadUtil on each call.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.business.util.DownloadUploadUtil;

import dagger.internal.Factory;

public final class NetdiskModule_DownloadUploadUtilFactory implements Factory<DownloadUploadUtil> {
  private final NetdiskModule module;

  public NetdiskModule_DownloadUploadUtilFactory(NetdiskModule module) {
    // Checked only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public DownloadUploadUtil get() {
    DownloadUploadUtil provided = module.downloadUploadUtil();
    // A null result is refused with a NullPointerException.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DownloadUploadUtil> create(NetdiskModule module) {
    return new NetdiskModule_DownloadUploadUtilFactory(module);
  }
}
