/*
 * Root of the net disk graph, built on NetdiskModule; its @Singleton scope means one component
 * instance shares one of each module singleton among everything it injects. Objects made with new
 * get their fields through the inject methods, and screens get child components through plus.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.activity.ChooseNetDiskFileActivity;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapter;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapter_List;
import com.nd.android.sdp.netdisk.ui.adapter.UploadingAdapter;
import com.nd.android.sdp.netdisk.ui.presenter.impl.DirectoryListPresenterImpl;
import com.nd.android.sdp.netdisk.ui.presenter.impl.FileListActivityPresenterImpl;
import com.nd.android.sdp.netdisk.ui.presenter.impl.FileListViewPresenterImpl;
import com.nd.android.sdp.netdisk.ui.presenter.impl.UploadingActivityPresenterImpl;
import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The net disk's component: fills the injected fields of its presenters, helpers, rows and
 * screens, and makes the screens' subcomponents.
 */
@Singleton
@Component(modules = NetdiskModule.class)
public interface NetdiskCmp {

    /**
     * Each inject sets the fields of an object that already exists and returns nothing, so it must
     * run before those fields are read.
     */
    void inject(FileListActivityPresenterImpl pPresenter);

    void inject(UploadingActivityPresenterImpl pPresenter);

    void inject(LocalFileUtil pUtil);

    void inject(FileListAdapter_List.FileViewHolder pFileViewHolder);

    void inject(UploadingAdapter.VH pVH);

    void inject(FileListAdapter pFileListAdapter);

    void inject(DirectoryListPresenterImpl pDirectoryListPresenter);

    void inject(FileListViewPresenterImpl pDirectoryListPresenter);

    void inject(ChooseNetDiskFileActivity pChooseNetDiskFileActivity);

    /**
     * Each plus builds a new child from the given module; the child also reaches this component's
     * bindings.
     */
    FileListActivityComponent plus(FileListActivityModule pModule);

    UploadingActivityComponent plus(UploadingActivityModule pModule);

    DirectoryListActivityComponent plus(DirectoryListActivityModule pModule);

    FileListViewComponent plus(FileListViewModule pModule);
}
