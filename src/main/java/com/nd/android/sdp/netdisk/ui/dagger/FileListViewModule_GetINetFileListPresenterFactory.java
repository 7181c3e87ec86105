/*
 * Adapts FileListViewModule.getINetFileListPresenter() to a Factory; get() calls the module each
 * time and returns its presenter.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.presenter.FileListViewPresenter;

import dagger.internal.Factory;

public final class FileListViewModule_GetINetFileListPresenterFactory implements Factory<FileListViewPresenter> {
  private final FileListViewModule module;

  public FileListViewModule_GetINetFileListPresenterFactory(FileListViewModule module) {
    // Checked only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public FileListViewPresenter get() {
    FileListViewPresenter provided = module.getINetFileListPresenter();
    // A null from the module is turned into a NullPointerException here.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FileListViewPresenter> create(FileListViewModule module) {
    return new FileListViewModule_GetINetFileListPresenterFactory(module);
  }
}
