/*
 * Adapts the GroupDetailView screen to GroupDetailForResultPresenter: the constructor wraps the
 * view in an IGroupDetailView that forwards each callback to the matching screen method, and
 * fetchDetail and applyToGroup only call the base methods.
 */
package com.nd.module_im.group.presenter.impl;

import com.nd.module_im.group.bean.GroupDetailForSearch;
import com.nd.module_im.group.presenter.GroupDetailPresenter;
import com.nd.module_im.group.presenter.IGroupDetailForResultPresenter;

import nd.sdp.android.im.sdk.group.Group;

/**
 * The search detail screen's presenter: GroupDetailForResultPresenter under the names the screen
 * calls (reads the group's details on a worker thread, keeps the owner's name up to date, sends
 * join requests).
 */
public class GroupDetailPresenterImpl extends GroupDetailForResultPresenter implements GroupDetailPresenter {

    public GroupDetailPresenterImpl(final GroupDetailView view, Group group) {
        super(new IGroupDetailForResultPresenter.IGroupDetailView() {
            @Override
            public void refreshUI(GroupDetailForSearch groupDetail) {
                view.showGroupDetail(groupDetail);
            }

            @Override
            public void pendingUI(String hint) {
                view.showLoading(hint);
            }

            @Override
            public void displayResult(String result) {
                // Every join answer goes to showError, whatever it says.
                view.showError(result);
            }
        }, group);
    }

    @Override
    public void fetchDetail() {
        init();
    }

    @Override
    public void applyToGroup(String reason) {
        // The String that onApplyGroupMember returns is dropped; the answer reaches the screen
        // through displayResult.
        onApplyGroupMember(reason);
    }
}
