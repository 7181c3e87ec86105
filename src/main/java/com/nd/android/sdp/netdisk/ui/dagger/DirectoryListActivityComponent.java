/*
 * Dagger subcomponent that fills a DirectoryListActivity's injected fields and also hands out its
 * presenter, both from the bindings of DirectoryListActivityModule.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.activity.DirectoryListActivity;
import com.nd.android.sdp.netdisk.ui.presenter.DirectoryListPresenter;

import dagger.Subcomponent;

/**
 * Injects DirectoryListActivity and gives its presenter.
 */
@Subcomponent(modules = DirectoryListActivityModule.class)
public interface DirectoryListActivityComponent {

    DirectoryListActivity inject(DirectoryListActivity target);

    DirectoryListPresenter presenter();
}
