/*
 * Binds the file list screen's presenter to a new FileListActivityPresenterImpl per request, as
 * the binding has no scope.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.presenter.FileListActivityPresenter;
import com.nd.android.sdp.netdisk.ui.presenter.impl.FileListActivityPresenterImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Gives FileListActivity its presenter.
 */
@Module
public class FileListActivityModule {

    @Provides
    FileListActivityPresenter getINetFileListPresenter() {
        // A plain new leaves the presenter's fields null.
        return new FileListActivityPresenterImpl();
    }
}
