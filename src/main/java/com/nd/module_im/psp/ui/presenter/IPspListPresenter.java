/*
 * Declares a paged load of the followed public accounts by type, and a release of the presenter.
 */
package com.nd.module_im.psp.ui.presenter;

import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;

/**
 * Loads the public accounts the user follows for the list screen.
 */
public interface IPspListPresenter {

    /** Loads size accounts from start; isAppend: they go after the ones shown, else replace them. */
    void initPspListData(OfficialAccountType type, int start, int size, boolean isAppend);

    void release();
}
