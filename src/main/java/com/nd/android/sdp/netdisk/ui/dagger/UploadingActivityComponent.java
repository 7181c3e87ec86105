/*
 * A child of NetdiskCmp, created by its plus(UploadingActivityModule), so it also reaches the
 * parent's shared bindings.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.activity.UploadingActivity;
import com.nd.android.sdp.netdisk.ui.presenter.UploadingActivityPresenter;

import dagger.Subcomponent;

/**
 * Injects UploadingActivity and gives its presenter.
 */
@Subcomponent(modules = UploadingActivityModule.class)
public interface UploadingActivityComponent {

    UploadingActivity inject(UploadingActivity target);

    /**
     * Unscoped, so each call builds a new presenter.
     */
    UploadingActivityPresenter presenter();
}
