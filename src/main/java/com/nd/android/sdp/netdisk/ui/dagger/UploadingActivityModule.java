/*
 * Binds the uploading screen's presenter to a new UploadingActivityPresenterImpl per request, as
 * the binding has no scope.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import com.nd.android.sdp.netdisk.ui.presenter.UploadingActivityPresenter;
import com.nd.android.sdp.netdisk.ui.presenter.impl.UploadingActivityPresenterImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Gives UploadingActivity its presenter.
 */
@Module
public class UploadingActivityModule {

    @Provides
    UploadingActivityPresenter getUploadingActivityPresenter() {
        // A plain new leaves its SDK field null.
        return new UploadingActivityPresenterImpl();
    }
}
