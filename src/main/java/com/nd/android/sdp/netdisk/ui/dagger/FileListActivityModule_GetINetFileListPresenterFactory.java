/*
 * Adapts FileListActivityModule.getINetFileListPresenter() to a Factory; each get() asks the
 * module again, which builds a new presenter every time.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.presenter.FileListActivityPresenter;

import dagger.internal.Factory;

public final class FileListActivityModule_GetINetFileListPresenterFactory implements Factory<FileListActivityPresenter> {
  private final FileListActivityModule module;

  public FileListActivityModule_GetINetFileListPresenterFactory(FileListActivityModule module) {
    // Checked only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public FileListActivityPresenter get() {
    FileListActivityPresenter provided = module.getINetFileListPresenter();
    // A null from the module becomes a NullPointerException here rather than reaching the injected
    // class.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FileListActivityPresenter> create(FileListActivityModule module) {
    return new FileListActivityModule_GetINetFileListPresenterFactory(module);
  }
}
