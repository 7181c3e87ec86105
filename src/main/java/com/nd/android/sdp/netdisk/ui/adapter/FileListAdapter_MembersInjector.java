/*
 * Sets FileListAdapter's injected fields. injectMembers first passes the instance to the injector
 * for its RecyclerView.Adapter supertype, then assigns mDownloadUploadUtil from its provider. The
 * provider's get() is called once per injected instance. create is a static factory for the same
 * constructor.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.nd.android.sdp.netdisk.business.util.DownloadUploadUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileListAdapter_MembersInjector implements MembersInjector<FileListAdapter> {
  private final MembersInjector<RecyclerView.Adapter<IFileAdapter.DentryViewHolder>> supertypeInjector;
  private final Provider<DownloadUploadUtil> mDownloadUploadUtilProvider;

  public FileListAdapter_MembersInjector(
      MembersInjector<RecyclerView.Adapter<IFileAdapter.DentryViewHolder>> supertypeInjector,
      Provider<DownloadUploadUtil> mDownloadUploadUtilProvider) {
    // These asserts only run when the JVM has assertions enabled; otherwise null arguments are
    // stored and fail later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDownloadUploadUtilProvider != null;
    this.mDownloadUploadUtilProvider = mDownloadUploadUtilProvider;
  }

  @Override
  public void injectMembers(FileListAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected before this class's own field, so inherited fields are
    // already set when the subclass field is assigned.
    supertypeInjector.injectMembers(instance);
    instance.mDownloadUploadUtil = mDownloadUploadUtilProvider.get();
  }

  public static MembersInjector<FileListAdapter> create(
      MembersInjector<RecyclerView.Adapter<IFileAdapter.DentryViewHolder>> supertypeInjector,
      Provider<DownloadUploadUtil> mDownloadUploadUtilProvider) {
    return new FileListAdapter_MembersInjector(supertypeInjector, mDownloadUploadUtilProvider);
  }
}
