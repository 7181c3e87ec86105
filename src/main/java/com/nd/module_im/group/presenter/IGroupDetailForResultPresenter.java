/*
 * A presenter contract for a group found by search: init fills the view through refreshUI,
 * pendingUI shows a wait hint, and displayResult gets the join answer.
 */
package com.nd.module_im.group.presenter;

import com.nd.module_im.group.bean.GroupDetailForSearch;

/**
 * The details of a group the user may join, and the request to join it.
 */
public interface IGroupDetailForResultPresenter {

    /** Reads the group's details for the view. */
    void init();

    /** Asks to join with this text; the answer goes to the view's displayResult. */
    String onApplyGroupMember(String verifyText);

    interface IGroupDetailView {
        void refreshUI(GroupDetailForSearch groupDetail);

        void pendingUI(String hint);

        void displayResult(String result);
    }
}
