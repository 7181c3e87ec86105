/*
 * Adapts UploadingActivityModule.getUploadingActivityPresenter() to a Factory; each get() calls
 * the module again, so every request gets its own presenter.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.presenter.UploadingActivityPresenter;

import dagger.internal.Factory;

public final class UploadingActivityModule_GetUploadingActivityPresenterFactory implements Factory<UploadingActivityPresenter> {
  private final UploadingActivityModule module;

  public UploadingActivityModule_GetUploadingActivityPresenterFactory(UploadingActivityModule module) {
    // Checked only when Java assertions are enabled; otherwise a null module fails on first use.
    assert module != null;
    this.module = module;
  }

  @Override
  public UploadingActivityPresenter get() {
    UploadingActivityPresenter provided = module.getUploadingActivityPresenter();
    // A null presenter is refused here.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<UploadingActivityPresenter> create(UploadingActivityModule module) {
    return new UploadingActivityModule_GetUploadingActivityPresenterFactory(module);
  }
}
