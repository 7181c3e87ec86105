/*
 * A child of NetdiskCmp, created by its plus(FileListViewModule), that fills a FileListContent
 * view.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.view.FileListContent;
import com.nd.android.sdp.netdisk.ui.presenter.FileListViewPresenter;

import dagger.Subcomponent;

/**
 * Injects FileListContent and gives its presenter.
 */
@Subcomponent(modules = FileListViewModule.class)
public interface FileListViewComponent {

    FileListContent inject(FileListContent target);

    /**
     * Unscoped, so each call builds a new presenter.
     */
    FileListViewPresenter presenter();
}
