/*
 * Adapts DirectoryListActivityModule.getIDirListPresenter() to a Factory: each get() calls that
 * method again and returns its result, so nothing is cached here. create(module) does the same as
 * the constructor.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.presenter.DirectoryListPresenter;

import dagger.internal.Factory;

public final class DirectoryListActivityModule_GetIDirListPresenterFactory implements Factory<DirectoryListPresenter> {
  private final DirectoryListActivityModule module;

  public DirectoryListActivityModule_GetIDirListPresenterFactory(DirectoryListActivityModule module) {
    // Checked only when Java assertions are enabled; otherwise a null module fails on the first
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public DirectoryListPresenter get() {
    DirectoryListPresenter provided = module.getIDirListPresenter();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DirectoryListPresenter> create(DirectoryListActivityModule module) {
    return new DirectoryListActivityModule_GetIDirListPresenterFactory(module);
  }
}
