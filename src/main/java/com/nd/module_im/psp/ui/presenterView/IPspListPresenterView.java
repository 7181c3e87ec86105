/*
 * Declares the screen side of the list: it receives account pages and learns when the user's list
 * is not ready.
 */
package com.nd.module_im.psp.ui.presenterView;

import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/**
 * The public-account list screen as its presenter sees it.
 */
public interface IPspListPresenterView {

    /**
     * isAppend is passed on from initPspListData: the accounts go after the shown ones, otherwise
     * they replace them.
     */
    void setPspListData(List<OfficialAccountDetail> accounts, boolean isAppend);

    /** The user's account list is not loaded yet. */
    void onInitUnFinish();
}
