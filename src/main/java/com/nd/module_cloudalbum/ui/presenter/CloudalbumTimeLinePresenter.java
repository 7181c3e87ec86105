/*
 * Adds nothing of its own: the user screen's View is the group time line View under this name.
 */
package com.nd.module_cloudalbum.ui.presenter;

/**
 * The time line of a user's album; it works like the group time line, so it shares that
 * presenter's contract.
 */
public interface CloudalbumTimeLinePresenter extends CloudalbumGroupTimeLinePresenter {
    interface View extends CloudalbumGroupTimeLinePresenter.View {
    }
}
