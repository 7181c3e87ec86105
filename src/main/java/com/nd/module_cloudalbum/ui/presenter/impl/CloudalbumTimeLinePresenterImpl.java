/*
 * Gives the user time line the group time line presenter's behaviour unchanged, using a user time
 * line View.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import com.nd.module_cloudalbum.ui.presenter.CloudalbumTimeLinePresenter;

/**
 * Loads a user's time line, downloads and deletes its photos, as the group time line does.
 */
public class CloudalbumTimeLinePresenterImpl extends CloudalbumGroupTimeLinePresenterImpl implements CloudalbumTimeLinePresenter {

    public CloudalbumTimeLinePresenterImpl(CloudalbumTimeLinePresenter.View view) {
        super(view);
    }
}
