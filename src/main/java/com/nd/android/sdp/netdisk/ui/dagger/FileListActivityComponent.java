/*
 * A child of NetdiskCmp, created by its plus(FileListActivityModule), so it also reaches the
 * parent's shared bindings.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.activity.FileListActivity;
import com.nd.android.sdp.netdisk.ui.presenter.FileListActivityPresenter;

import dagger.Subcomponent;

/**
 * Injects FileListActivity and gives its presenter.
 */
@Subcomponent(modules = FileListActivityModule.class)
public interface FileListActivityComponent {

    FileListActivity inject(FileListActivity target);

    /**
     * Unscoped, so each call builds a new presenter.
     */
    FileListActivityPresenter presenter();
}
