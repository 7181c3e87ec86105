/*
 * Binds the file list view's presenter to a new FileListViewPresenterImpl on each request, as the
 * binding has no scope.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.presenter.FileListViewPresenter;
import com.nd.android.sdp.netdisk.ui.presenter.impl.FileListViewPresenterImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Gives FileListContent its presenter.
 */
@Module
public class FileListViewModule {

    @Provides
    FileListViewPresenter getINetFileListPresenter() {
        // A plain new leaves its SDK field null.
        return new FileListViewPresenterImpl();
    }
}
