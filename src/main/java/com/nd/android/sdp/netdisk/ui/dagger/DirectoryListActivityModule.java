/*
 * Binds the directory list presenter interface to its implementation; the method has no scope, so
 * each request builds a new DirectoryListPresenterImpl.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.presenter.DirectoryListPresenter;
import com.nd.android.sdp.netdisk.ui.presenter.impl.DirectoryListPresenterImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Gives DirectoryListActivity its presenter.
 */
@Module
public class DirectoryListActivityModule {

    @Provides
    DirectoryListPresenter getIDirListPresenter() {
        return new DirectoryListPresenterImpl();
    }
}
