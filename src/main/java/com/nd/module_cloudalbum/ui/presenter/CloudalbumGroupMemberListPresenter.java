/*
 * Contract for a paged group member list: the presenter refreshes or appends the members of a
 * group id into a list the caller supplies, and the view shows progress and toasts and receives
 * either the results with a new-data flag or an empty-result signal.
 */
package com.nd.module_cloudalbum.ui.presenter;

import android.content.Context;

import com.nd.module_cloudalbum.sdk.bean.group.GroupMember;

import java.util.List;

public interface CloudalbumGroupMemberListPresenter extends BasePresenterImpl {
    int REQUEST_STATE_NONE = 0;
    int REQUEST_STATE_LOADING = 1;

    public interface View extends BaseView {
        void showProgressDialog();
        Context getContext();

        void toast(String string);

        void getDataSuccess(List<GroupMember> result, boolean hasNewData);

        void getNoResult();

        void dismissProgressDialog();
    }

    void refreshMembers(List<GroupMember> memberList, long groupId);

    void loadMoreMembers(List<GroupMember> memberList, long groupId);
}
