/*
 * Builds the object graph for the netdisk UI. A Builder supplies a NetdiskModule, creating a
 * default one if none is given. initialize() wraps the module's factories in ScopedProvider so
 * that context, SDK, local-file helper, uid and download/upload helper are each made once per
 * graph. Each inject method passes an object the caller already built to a members injector, which
 * fills its fields from those providers, so no injection may happen before build() has finished
 * initialize(). The four plus() methods create per-screen components as inner classes: every
 * screen shares the outer providers and gets its own cached presenter from its own module.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import android.content.Context;

import com.nd.android.sdp.netdisk.business.util.DownloadUploadUtil;
import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.ui.activity.ChooseNetDiskFileActivity;
import com.nd.android.sdp.netdisk.ui.activity.ChooseNetDiskFileActivity_MembersInjector;
import com.nd.android.sdp.netdisk.ui.activity.DirectoryListActivity;
import com.nd.android.sdp.netdisk.ui.activity.DirectoryListActivity_MembersInjector;
import com.nd.android.sdp.netdisk.ui.activity.FileListActivity;
import com.nd.android.sdp.netdisk.ui.activity.FileListActivity_MembersInjector;
import com.nd.android.sdp.netdisk.ui.activity.UploadingActivity;
import com.nd.android.sdp.netdisk.ui.activity.UploadingActivity_MembersInjector;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapter;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapter_List;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapter_List$FileViewHolder_MembersInjector;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapter_MembersInjector;
import com.nd.android.sdp.netdisk.ui.adapter.UploadingAdapter;
import com.nd.android.sdp.netdisk.ui.adapter.UploadingAdapter$VH_MembersInjector;
import com.nd.android.sdp.netdisk.ui.presenter.DirectoryListPresenter;
import com.nd.android.sdp.netdisk.ui.presenter.FileListActivityPresenter;
import com.nd.android.sdp.netdisk.ui.presenter.FileListViewPresenter;
import com.nd.android.sdp.netdisk.ui.presenter.UploadingActivityPresenter;
import com.nd.android.sdp.netdisk.ui.presenter.impl.DirectoryListPresenterImpl;
import com.nd.android.sdp.netdisk.ui.presenter.impl.DirectoryListPresenterImpl_MembersInjector;
import com.nd.android.sdp.netdisk.ui.presenter.impl.FileListActivityPresenterImpl;
import com.nd.android.sdp.netdisk.ui.presenter.impl.FileListActivityPresenterImpl_MembersInjector;
import com.nd.android.sdp.netdisk.ui.presenter.impl.FileListViewPresenterImpl;
import com.nd.android.sdp.netdisk.ui.presenter.impl.FileListViewPresenterImpl_MembersInjector;
import com.nd.android.sdp.netdisk.ui.presenter.impl.UploadingActivityPresenterImpl;
import com.nd.android.sdp.netdisk.ui.presenter.impl.UploadingActivityPresenterImpl_MembersInjector;
import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil;
import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil_MembersInjector;
import com.nd.android.sdp.netdisk.ui.view.FileListContent;
import com.nd.android.sdp.netdisk.ui.view.FileListContent_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerNetdiskCmp implements NetdiskCmp {
  /**
   * Wrapped in ScopedProvider, so every injection through this component or any of its screen
   * components gets the same Context; it feeds presenter and LocalFileUtil injection.
   */
  private Provider<Context> contextProvider;

  /**
   * One cached NetDiskSdk per graph; the screen components read this field from the enclosing
   * instance, so activities, views and presenters all receive that same SDK object.
   */
  private Provider<NetDiskSdk> netDiskSdkProvider;

  /**
   * Cached LocalFileUtil handed to FileListActivityPresenterImpl and ChooseNetDiskFileActivity; it
   * is distinct from the inject(LocalFileUtil) path, which fills fields on an instance rather than
   * providing one.
   */
  private Provider<LocalFileUtil> localFileUtilProvider;

  /**
   * Boxed Long from the module's uid factory, computed on the first get() and reused after that;
   * only LocalFileUtil injection reads it.
   */
  private Provider<Long> uidProvider;

  /**
   * Read only by FileListAdapter injection, and assigned just before that injector so it is
   * non-null when captured.
   */
  private Provider<DownloadUploadUtil> downloadUploadUtilProvider;

  /**
   * Fills a FileListActivityPresenterImpl with context, SDK and LocalFileUtil taken from the three
   * providers above.
   */
  private MembersInjector<FileListActivityPresenterImpl>
      fileListActivityPresenterImplMembersInjector;

  private MembersInjector<UploadingActivityPresenterImpl>
      uploadingActivityPresenterImplMembersInjector;

  private MembersInjector<LocalFileUtil> localFileUtilMembersInjector;

  /**
   * Sets only the holder's SDK field; its supertype contributes nothing to inject.
   */
  private MembersInjector<FileListAdapter_List.FileViewHolder> fileViewHolderMembersInjector;

  private MembersInjector<UploadingAdapter.VH> vHMembersInjector;

  private MembersInjector<FileListAdapter> fileListAdapterMembersInjector;

  private MembersInjector<DirectoryListPresenterImpl> directoryListPresenterImplMembersInjector;

  private MembersInjector<FileListViewPresenterImpl> fileListViewPresenterImplMembersInjector;

  private MembersInjector<ChooseNetDiskFileActivity> chooseNetDiskFileActivityMembersInjector;

  /**
   * Private, so Builder.build() is the only way in; the assert runs only when JVM assertions are
   * enabled, and any inject or plus call reads fields that initialize sets here.
   */
  private DaggerNetdiskCmp(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Use this to supply a custom NetdiskModule; if none is set, build() makes a default one.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Shorthand for builder().build() with the default module; each call builds new providers, so
   * the caching is per graph and is not shared between two results.
   */
  public static NetdiskCmp create() {
    return builder().build();
  }

  /**
   * Order matters because each injector captures the provider reference it is given when it is
   * created. For example, uidProvider is assigned just before localFileUtilMembersInjector, and
   * downloadUploadUtilProvider just before fileListAdapterMembersInjector. Moving a provider below
   * its first user would pass null into that injector.
   */
  private void initialize(final Builder builder) {
    // ScopedProvider calls the module factory on the first get() and returns that same result on
    // every later get(), which makes the Context a singleton for this graph.
    this.contextProvider =
        ScopedProvider.create(NetdiskModule_ContextFactory.create(builder.netdiskModule));

    this.netDiskSdkProvider =
        ScopedProvider.create(NetdiskModule_NetDiskSdkFactory.create(builder.netdiskModule));

    this.localFileUtilProvider =
        ScopedProvider.create(NetdiskModule_LocalFileUtilFactory.create(builder.netdiskModule));

    this.fileListActivityPresenterImplMembersInjector =
        FileListActivityPresenterImpl_MembersInjector.create(
            contextProvider, netDiskSdkProvider, localFileUtilProvider);

    this.uploadingActivityPresenterImplMembersInjector =
        UploadingActivityPresenterImpl_MembersInjector.create(netDiskSdkProvider);

    this.uidProvider =
        ScopedProvider.create(NetdiskModule_UidFactory.create(builder.netdiskModule));

    this.localFileUtilMembersInjector =
        LocalFileUtil_MembersInjector.create(contextProvider, uidProvider);

    // The noOp injector stands in for the supertype's members, so only the holder's own SDK field
    // is set.
    this.fileViewHolderMembersInjector =
        FileListAdapter_List$FileViewHolder_MembersInjector.create(
            MembersInjectors.<FileListAdapter_List.FileViewHolder>noOp(), netDiskSdkProvider);

    this.vHMembersInjector =
        UploadingAdapter$VH_MembersInjector.create(
            MembersInjectors.<UploadingAdapter.VH>noOp(), netDiskSdkProvider);

    this.downloadUploadUtilProvider =
        ScopedProvider.create(NetdiskModule_DownloadUploadUtilFactory.create(builder.netdiskModule));

    // The adapter's superclass is RecyclerView.Adapter, which has nothing to inject, hence the
    // no-op; the adapter itself receives DownloadUploadUtil.
    this.fileListAdapterMembersInjector =
        FileListAdapter_MembersInjector.create(
            MembersInjectors.<android.support.v7.widget.RecyclerView.Adapter<com.nd.android.sdp.netdisk.ui.adapter.IFileAdapter.DentryViewHolder>>noOp(), downloadUploadUtilProvider);

    this.directoryListPresenterImplMembersInjector =
        DirectoryListPresenterImpl_MembersInjector.create(netDiskSdkProvider);

    this.fileListViewPresenterImplMembersInjector =
        FileListViewPresenterImpl_MembersInjector.create(netDiskSdkProvider);

    // ChooseNetDiskFileActivity receives only LocalFileUtil here; its NetdiskBaseActivity base is
    // covered by the no-op injector.
    this.chooseNetDiskFileActivityMembersInjector =
        ChooseNetDiskFileActivity_MembersInjector.create(
            MembersInjectors.<com.nd.android.sdp.netdisk.ui.activity.NetdiskBaseActivity>noOp(), localFileUtilProvider);
  }

  /**
   * Fills the fields of an existing object and creates nothing; it returns void, unlike the screen
   * components' inject methods, which return their argument.
   */
  @Override
  public void inject(FileListActivityPresenterImpl pPresenter) {
    fileListActivityPresenterImplMembersInjector.injectMembers(pPresenter);
  }

  @Override
  public void inject(UploadingActivityPresenterImpl pPresenter) {
    uploadingActivityPresenterImplMembersInjector.injectMembers(pPresenter);
  }

  /**
   * Sets context and uid; because uidProvider caches its first value, a LocalFileUtil injected
   * later still gets that first uid.
   */
  @Override
  public void inject(LocalFileUtil pUtil) {
    localFileUtilMembersInjector.injectMembers(pUtil);
  }

  @Override
  public void inject(FileListAdapter_List.FileViewHolder pFileViewHolder) {
    fileViewHolderMembersInjector.injectMembers(pFileViewHolder);
  }

  @Override
  public void inject(UploadingAdapter.VH pVH) {
    vHMembersInjector.injectMembers(pVH);
  }

  @Override
  public void inject(FileListAdapter pFileListAdapter) {
    fileListAdapterMembersInjector.injectMembers(pFileListAdapter);
  }

  @Override
  public void inject(DirectoryListPresenterImpl pDirectoryListPresenter) {
    directoryListPresenterImplMembersInjector.injectMembers(pDirectoryListPresenter);
  }

  /**
   * Only the SDK is injected into a FileListViewPresenterImpl here; any presenter for
   * FileListContent comes from FileListViewComponentImpl instead.
   */
  @Override
  public void inject(FileListViewPresenterImpl pDirectoryListPresenter) {
    fileListViewPresenterImplMembersInjector.injectMembers(pDirectoryListPresenter);
  }

  @Override
  public void inject(ChooseNetDiskFileActivity pChooseNetDiskFileActivity) {
    chooseNetDiskFileActivityMembersInjector.injectMembers(pChooseNetDiskFileActivity);
  }

  /**
   * Each call builds a new screen component with its own module and presenter cache, so calling it
   * twice for one screen yields two presenters; a null module makes the constructor throw
   * NullPointerException.
   */
  @Override
  public FileListActivityComponent plus(FileListActivityModule pModule) {
    return new FileListActivityComponentImpl(pModule);
  }

  @Override
  public UploadingActivityComponent plus(UploadingActivityModule pModule) {
    return new UploadingActivityComponentImpl(pModule);
  }

  /**
   * Like the other plus overloads, this returns a fresh component; keep the reference if the same
   * presenter must be reached again.
   */
  @Override
  public DirectoryListActivityComponent plus(DirectoryListActivityModule pModule) {
    return new DirectoryListActivityComponentImpl(pModule);
  }

  /**
   * Used for FileListContent views; each view that builds its own component gets its own
   * presenter.
   */
  @Override
  public FileListViewComponent plus(FileListViewModule pModule) {
    return new FileListViewComponentImpl(pModule);
  }

  /**
   * A non-static inner class, so its injectors read netDiskSdkProvider, contextProvider and the
   * other outer providers directly; the SDK given to FileListActivity is the same instance the
   * outer graph caches.
   */
  private final class FileListActivityComponentImpl implements FileListActivityComponent {
    private final FileListActivityModule fileListActivityModule;

    private Provider<FileListActivityPresenter> fileListActivityPresenterProvider;

    private MembersInjector<FileListActivity> fileListActivityMembersInjector;

    private MembersInjector<FileListActivityPresenterImpl>
        fileListActivityPresenterImplMembersInjector;

    private MembersInjector<UploadingActivityPresenterImpl>
        uploadingActivityPresenterImplMembersInjector;

    private MembersInjector<LocalFileUtil> localFileUtilMembersInjector;

    private MembersInjector<FileListAdapter_List.FileViewHolder> fileViewHolderMembersInjector;

    private MembersInjector<UploadingAdapter.VH> vHMembersInjector;

    private MembersInjector<FileListAdapter> fileListAdapterMembersInjector;

    private MembersInjector<DirectoryListPresenterImpl> directoryListPresenterImplMembersInjector;

    private MembersInjector<FileListViewPresenterImpl> fileListViewPresenterImplMembersInjector;

    private MembersInjector<ChooseNetDiskFileActivity>
        chooseNetDiskFileActivityMembersInjector;

    private FileListActivityComponentImpl(FileListActivityModule fileListActivityModule) {

      // Fails at construction on a null module rather than later, inside the factory.
      if (fileListActivityModule == null) {
        throw new NullPointerException();
      }
      this.fileListActivityModule = fileListActivityModule;
      initialize();
    }

    private void initialize() {
      // The presenter comes from this screen's module and is cached for the component's lifetime,
      // so inject() and presenter() agree on one instance.
      this.fileListActivityPresenterProvider =
          ScopedProvider.create(
              FileListActivityModule_GetINetFileListPresenterFactory.create(fileListActivityModule));

      // FileListActivity receives the scoped presenter and the outer SDK; its NetdiskBaseActivity
      // supertype adds nothing.
      this.fileListActivityMembersInjector =
          FileListActivity_MembersInjector.create(
              MembersInjectors.<com.nd.android.sdp.netdisk.ui.activity.NetdiskBaseActivity>noOp(),
              fileListActivityPresenterProvider,
              netDiskSdkProvider);

      this.fileListActivityPresenterImplMembersInjector =
          FileListActivityPresenterImpl_MembersInjector.create(
              contextProvider, netDiskSdkProvider, localFileUtilProvider);

      this.uploadingActivityPresenterImplMembersInjector =
          UploadingActivityPresenterImpl_MembersInjector.create(netDiskSdkProvider);

      this.localFileUtilMembersInjector =
          LocalFileUtil_MembersInjector.create(contextProvider, uidProvider);

      this.fileViewHolderMembersInjector =
          FileListAdapter_List$FileViewHolder_MembersInjector.create(
              MembersInjectors.<FileListAdapter_List.FileViewHolder>noOp(), netDiskSdkProvider);

      this.vHMembersInjector =
          UploadingAdapter$VH_MembersInjector.create(
              MembersInjectors.<UploadingAdapter.VH>noOp(), netDiskSdkProvider);

      this.fileListAdapterMembersInjector =
          FileListAdapter_MembersInjector.create(
              MembersInjectors.<android.support.v7.widget.RecyclerView.Adapter<com.nd.android.sdp.netdisk.ui.adapter.IFileAdapter.DentryViewHolder>>noOp(), downloadUploadUtilProvider);

      this.directoryListPresenterImplMembersInjector =
          DirectoryListPresenterImpl_MembersInjector.create(netDiskSdkProvider);

      this.fileListViewPresenterImplMembersInjector =
          FileListViewPresenterImpl_MembersInjector.create(netDiskSdkProvider);

      this.chooseNetDiskFileActivityMembersInjector =
          ChooseNetDiskFileActivity_MembersInjector.create(
              MembersInjectors.<com.nd.android.sdp.netdisk.ui.activity.NetdiskBaseActivity>noOp(), localFileUtilProvider);
    }

    /**
     * Returns its argument so the caller can chain; the presenter it sets is the same object
     * presenter() returns.
     */
    @Override
    public FileListActivity inject(FileListActivity pFileListActivity) {
      fileListActivityMembersInjector.injectMembers(pFileListActivity);
      return pFileListActivity;
    }

    /**
     * The first call runs the module factory; later calls return that cached presenter.
     */
    @Override
    public FileListActivityPresenter presenter() {
      return fileListActivityPresenterProvider.get();
    }
  }

  /**
   * Same shape as the file-list component, but it serves UploadingActivity and takes its presenter
   * from UploadingActivityModule; it shares the outer SDK.
   */
  private final class UploadingActivityComponentImpl implements UploadingActivityComponent {
    private final UploadingActivityModule uploadingActivityModule;

    private Provider<UploadingActivityPresenter> uploadingActivityPresenterProvider;

    private MembersInjector<UploadingActivity> uploadingActivityMembersInjector;

    private MembersInjector<FileListActivityPresenterImpl>
        fileListActivityPresenterImplMembersInjector;

    private MembersInjector<UploadingActivityPresenterImpl>
        uploadingActivityPresenterImplMembersInjector;

    private MembersInjector<LocalFileUtil> localFileUtilMembersInjector;

    private MembersInjector<FileListAdapter_List.FileViewHolder> fileViewHolderMembersInjector;

    private MembersInjector<UploadingAdapter.VH> vHMembersInjector;

    private MembersInjector<FileListAdapter> fileListAdapterMembersInjector;

    private MembersInjector<DirectoryListPresenterImpl> directoryListPresenterImplMembersInjector;

    private MembersInjector<FileListViewPresenterImpl> fileListViewPresenterImplMembersInjector;

    private MembersInjector<ChooseNetDiskFileActivity>
        chooseNetDiskFileActivityMembersInjector;

    private UploadingActivityComponentImpl(UploadingActivityModule uploadingActivityModule) {

      // Null module is rejected before any provider is built.
      if (uploadingActivityModule == null) {
        throw new NullPointerException();
      }
      this.uploadingActivityModule = uploadingActivityModule;
      initialize();
    }

    private void initialize() {
      // One uploading presenter per component instance, created lazily on the first get().
      this.uploadingActivityPresenterProvider =
          ScopedProvider.create(UploadingActivityModule_GetUploadingActivityPresenterFactory.create(
              uploadingActivityModule));

      // The argument order is SDK then presenter, the reverse of FileListActivity's injector; the
      // base here is NetdiskBaseTranslucentActivity.
      this.uploadingActivityMembersInjector =
          UploadingActivity_MembersInjector.create(
              MembersInjectors.<com.nd.android.sdp.netdisk.ui.activity.NetdiskBaseTranslucentActivity>noOp(),
              netDiskSdkProvider,
              uploadingActivityPresenterProvider);

      this.fileListActivityPresenterImplMembersInjector =
          FileListActivityPresenterImpl_MembersInjector.create(
              contextProvider, netDiskSdkProvider, localFileUtilProvider);

      this.uploadingActivityPresenterImplMembersInjector =
          UploadingActivityPresenterImpl_MembersInjector.create(netDiskSdkProvider);

      this.localFileUtilMembersInjector =
          LocalFileUtil_MembersInjector.create(contextProvider, uidProvider);

      this.fileViewHolderMembersInjector =
          FileListAdapter_List$FileViewHolder_MembersInjector.create(
              MembersInjectors.<FileListAdapter_List.FileViewHolder>noOp(), netDiskSdkProvider);

      this.vHMembersInjector =
          UploadingAdapter$VH_MembersInjector.create(
              MembersInjectors.<UploadingAdapter.VH>noOp(), netDiskSdkProvider);

      this.fileListAdapterMembersInjector =
          FileListAdapter_MembersInjector.create(
              MembersInjectors.<android.support.v7.widget.RecyclerView.Adapter<com.nd.android.sdp.netdisk.ui.adapter.IFileAdapter.DentryViewHolder>>noOp(), downloadUploadUtilProvider);

      this.directoryListPresenterImplMembersInjector =
          DirectoryListPresenterImpl_MembersInjector.create(netDiskSdkProvider);

      this.fileListViewPresenterImplMembersInjector =
          FileListViewPresenterImpl_MembersInjector.create(netDiskSdkProvider);

      this.chooseNetDiskFileActivityMembersInjector =
          ChooseNetDiskFileActivity_MembersInjector.create(
              MembersInjectors.<com.nd.android.sdp.netdisk.ui.activity.NetdiskBaseActivity>noOp(), localFileUtilProvider);
    }

    /**
     * Injects the SDK and the cached presenter, then hands the same activity back.
     */
    @Override
    public UploadingActivity inject(UploadingActivity pFileListActivity) {
      uploadingActivityMembersInjector.injectMembers(pFileListActivity);
      return pFileListActivity;
    }

    /**
     * Returns the instance the activity received if inject ran on this component.
     */
    @Override
    public UploadingActivityPresenter presenter() {
      return uploadingActivityPresenterProvider.get();
    }
  }

  /**
   * Serves DirectoryListActivity with a presenter from DirectoryListActivityModule, plus the outer
   * SDK.
   */
  private final class DirectoryListActivityComponentImpl implements DirectoryListActivityComponent {
    private final DirectoryListActivityModule directoryListActivityModule;

    private Provider<DirectoryListPresenter> directoryListPresenterProvider;

    private MembersInjector<DirectoryListActivity> directoryListActivityMembersInjector;

    private MembersInjector<FileListActivityPresenterImpl>
        fileListActivityPresenterImplMembersInjector;

    private MembersInjector<UploadingActivityPresenterImpl>
        uploadingActivityPresenterImplMembersInjector;

    private MembersInjector<LocalFileUtil> localFileUtilMembersInjector;

    private MembersInjector<FileListAdapter_List.FileViewHolder> fileViewHolderMembersInjector;

    private MembersInjector<UploadingAdapter.VH> vHMembersInjector;

    private MembersInjector<FileListAdapter> fileListAdapterMembersInjector;

    private MembersInjector<DirectoryListPresenterImpl> directoryListPresenterImplMembersInjector;

    private MembersInjector<FileListViewPresenterImpl> fileListViewPresenterImplMembersInjector;

    private MembersInjector<ChooseNetDiskFileActivity>
        chooseNetDiskFileActivityMembersInjector;

    private DirectoryListActivityComponentImpl(
        DirectoryListActivityModule directoryListActivityModule) {
      // Null module is rejected before any provider is built.
      if (directoryListActivityModule == null) {
        throw new NullPointerException();
      }
      this.directoryListActivityModule = directoryListActivityModule;
      initialize();
    }

    private void initialize() {
      // The directory-list presenter is built by the module factory on the first get() and reused
      // by both inject() and presenter().
      this.directoryListPresenterProvider =
          ScopedProvider.create(
              DirectoryListActivityModule_GetIDirListPresenterFactory.create(
                  directoryListActivityModule));

      // The injector takes the presenter first, then the SDK; the NetdiskBaseActivity supertype
      // contributes nothing.
      this.directoryListActivityMembersInjector =
          DirectoryListActivity_MembersInjector.create(
              MembersInjectors.<com.nd.android.sdp.netdisk.ui.activity.NetdiskBaseActivity>noOp(),
              directoryListPresenterProvider,
              netDiskSdkProvider);

      this.fileListActivityPresenterImplMembersInjector =
          FileListActivityPresenterImpl_MembersInjector.create(
              contextProvider, netDiskSdkProvider, localFileUtilProvider);

      this.uploadingActivityPresenterImplMembersInjector =
          UploadingActivityPresenterImpl_MembersInjector.create(netDiskSdkProvider);

      this.localFileUtilMembersInjector =
          LocalFileUtil_MembersInjector.create(contextProvider, uidProvider);

      this.fileViewHolderMembersInjector =
          FileListAdapter_List$FileViewHolder_MembersInjector.create(
              MembersInjectors.<FileListAdapter_List.FileViewHolder>noOp(), netDiskSdkProvider);

      this.vHMembersInjector =
          UploadingAdapter$VH_MembersInjector.create(
              MembersInjectors.<UploadingAdapter.VH>noOp(), netDiskSdkProvider);

      this.fileListAdapterMembersInjector =
          FileListAdapter_MembersInjector.create(
              MembersInjectors.<android.support.v7.widget.RecyclerView.Adapter<com.nd.android.sdp.netdisk.ui.adapter.IFileAdapter.DentryViewHolder>>noOp(), downloadUploadUtilProvider);

      this.directoryListPresenterImplMembersInjector =
          DirectoryListPresenterImpl_MembersInjector.create(netDiskSdkProvider);

      this.fileListViewPresenterImplMembersInjector =
          FileListViewPresenterImpl_MembersInjector.create(netDiskSdkProvider);

      this.chooseNetDiskFileActivityMembersInjector =
          ChooseNetDiskFileActivity_MembersInjector.create(
              MembersInjectors.<com.nd.android.sdp.netdisk.ui.activity.NetdiskBaseActivity>noOp(), localFileUtilProvider);
    }

    /**
     * Returns the argument after setting its presenter and SDK fields.
     */
    @Override
    public DirectoryListActivity inject(DirectoryListActivity pFileListActivity) {
      directoryListActivityMembersInjector.injectMembers(pFileListActivity);
      return pFileListActivity;
    }

    @Override
    public DirectoryListPresenter presenter() {
      // Same cached presenter the activity was given; it is not shared with other
      // DirectoryListActivityComponentImpl instances.
      return directoryListPresenterProvider.get();
    }
  }

  /**
   * Targets FileListContent, a view rather than an activity, and shares the outer SDK through the
   * enclosing instance.
   */
  private final class FileListViewComponentImpl implements FileListViewComponent {
    private final FileListViewModule fileListViewModule;

    /**
     * Like the other presenter providers, this factory is passed through
     * ScopedProvider.create. Both presenter() and FileListContent injection draw from it.
     */
    private Provider<FileListViewPresenter> presenterProvider;

    /**
     * Sets the presenter and the SDK on a FileListContent; its supertype has nothing to inject.
     */
    private MembersInjector<FileListContent> fileListContentMembersInjector;

    private MembersInjector<FileListActivityPresenterImpl>
        fileListActivityPresenterImplMembersInjector;

    private MembersInjector<UploadingActivityPresenterImpl>
        uploadingActivityPresenterImplMembersInjector;

    private MembersInjector<LocalFileUtil> localFileUtilMembersInjector;

    private MembersInjector<FileListAdapter_List.FileViewHolder> fileViewHolderMembersInjector;

    private MembersInjector<UploadingAdapter.VH> vHMembersInjector;

    private MembersInjector<FileListAdapter> fileListAdapterMembersInjector;

    private MembersInjector<DirectoryListPresenterImpl> directoryListPresenterImplMembersInjector;

    private MembersInjector<FileListViewPresenterImpl> fileListViewPresenterImplMembersInjector;

    private MembersInjector<ChooseNetDiskFileActivity>
        chooseNetDiskFileActivityMembersInjector;

    private FileListViewComponentImpl(FileListViewModule fileListViewModule) {

      // Null module is rejected before any provider is built.
      if (fileListViewModule == null) {
        throw new NullPointerException();
      }
      this.fileListViewModule = fileListViewModule;
      initialize();
    }

    private void initialize() {
      // Scoped: one presenter per subcomponent
      this.presenterProvider =
          ScopedProvider.create(
              FileListViewModule_GetINetFileListPresenterFactory.create(fileListViewModule));

      // FileListContent receives its presenter through presenterProvider. A presenter obtained
      // from presenter() is the same instance from the same provider.
      this.fileListContentMembersInjector =
          FileListContent_MembersInjector.create(
              MembersInjectors.<FileListContent>noOp(), presenterProvider, netDiskSdkProvider);

      this.fileListActivityPresenterImplMembersInjector =
          FileListActivityPresenterImpl_MembersInjector.create(
              contextProvider, netDiskSdkProvider, localFileUtilProvider);

      this.uploadingActivityPresenterImplMembersInjector =
          UploadingActivityPresenterImpl_MembersInjector.create(netDiskSdkProvider);

      this.localFileUtilMembersInjector =
          LocalFileUtil_MembersInjector.create(contextProvider, uidProvider);

      this.fileViewHolderMembersInjector =
          FileListAdapter_List$FileViewHolder_MembersInjector.create(
              MembersInjectors.<FileListAdapter_List.FileViewHolder>noOp(), netDiskSdkProvider);

      this.vHMembersInjector =
          UploadingAdapter$VH_MembersInjector.create(
              MembersInjectors.<UploadingAdapter.VH>noOp(), netDiskSdkProvider);

      this.fileListAdapterMembersInjector =
          FileListAdapter_MembersInjector.create(
              MembersInjectors.<android.support.v7.widget.RecyclerView.Adapter<com.nd.android.sdp.netdisk.ui.adapter.IFileAdapter.DentryViewHolder>>noOp(), downloadUploadUtilProvider);

      this.directoryListPresenterImplMembersInjector =
          DirectoryListPresenterImpl_MembersInjector.create(netDiskSdkProvider);

      this.fileListViewPresenterImplMembersInjector =
          FileListViewPresenterImpl_MembersInjector.create(netDiskSdkProvider);

      this.chooseNetDiskFileActivityMembersInjector =
          ChooseNetDiskFileActivity_MembersInjector.create(
              MembersInjectors.<com.nd.android.sdp.netdisk.ui.activity.NetdiskBaseActivity>noOp(), localFileUtilProvider);
    }

    /**
     * Sets presenter and SDK on the view and returns that same view.
     */
    @Override
    public FileListContent inject(FileListContent pFileListContent) {
      fileListContentMembersInjector.injectMembers(pFileListContent);
      return pFileListContent;
    }

    /**
     * Each call asks the wrapped provider, which the comment in initialize() describes as one
     * presenter per subcomponent.
     */
    @Override
    public FileListViewPresenter presenter() {
      return presenterProvider.get();
    }
  }

  /**
   * Holds the optional NetdiskModule until build(); the field stays set afterwards.
   */
  public static final class Builder {
    private NetdiskModule netdiskModule;

    private Builder() {}

    /**
     * Falls back to a new NetdiskModule only when none was supplied; building again returns a new
     * component that uses the same module object.
     */
    public NetdiskCmp build() {
      if (netdiskModule == null) {
        this.netdiskModule = new NetdiskModule();
      }
      return new DaggerNetdiskCmp(this);
    }

    /**
     * Rejects null with a message naming the field, so build()'s default applies only when this
     * setter was never called; a later call replaces an earlier module.
     */
    public Builder netdiskModule(NetdiskModule netdiskModule) {
      if (netdiskModule == null) {
        throw new NullPointerException("netdiskModule");
      }
      this.netdiskModule = netdiskModule;
      return this;
    }
  }
}
