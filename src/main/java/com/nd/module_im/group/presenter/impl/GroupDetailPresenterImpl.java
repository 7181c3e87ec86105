package com.nd.module_im.group.presenter.impl;

import android.content.Context;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.group.bean.GroupDetailForSearch;
import com.nd.module_im.group.presenter.GroupDetailPresenter;
import com.nd.module_im.group.util.GroupErrorMessages;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinResult;

/**
 * Reads a group's details on a worker thread for the search screen, keeps the owner's name up to
 * date and sends join requests.
 */
public class GroupDetailPresenterImpl implements GroupDetailPresenter, NameCache.NameChangeListener {

    private final GroupDetailView mView;
    private final Group mGroup;
    private final Context mContext;
    private String mName;
    private String mOwnerUri;
    private String mOwner;
    private String mIntroduction;
    private String mAuthorization;

    public GroupDetailPresenterImpl(GroupDetailView view, Group group) {
        mView = view;
        mGroup = group;
        mContext = AppFactory.instance().getApplicationContext();
    }

    @Override
    public void fetchDetail() {
        mView.showLoading(mContext.getString(R.string.im_chat_loading_detail_please_waiting));
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> detail;
                try {
                    detail = mGroup.getGroupExtInfo();
                } catch (Exception e) {
                    mView.showError(GroupErrorMessages.messageFor(e, R.string.im_chat_fetch_group_detail_failed));
                    return;
                }
                mName = (String) detail.get("gname");
                mOwnerUri = (String) detail.get("owner_uri");
                mOwner = mOwnerUri == null ? "" : NameCache.instance.getName(mContext, mOwnerUri);
                NameCache.instance.addNameChangedListener(GroupDetailPresenterImpl.this);
                mIntroduction = (String) detail.get("introduction");
                Integer policy = (Integer) detail.get("request_policy");
                int requestPolicy = policy == null ? 0 : policy;
                if (requestPolicy == 1) {
                    mAuthorization = mContext.getString(R.string.im_chat_agree_to_join);
                } else if (requestPolicy == 2) {
                    mAuthorization = mContext.getString(R.string.im_chat_administrator_grant);
                } else if (requestPolicy == 3) {
                    mAuthorization = mContext.getString(R.string.im_chat_reject_request);
                } else {
                    mAuthorization = "";
                }
                mView.showGroupDetail(buildDetail());
            }
        }).start();
    }

    private GroupDetailForSearch buildDetail() {
        return new GroupDetailForSearch(mName, String.valueOf(mGroup.getGid()), mOwner, mIntroduction, mAuthorization);
    }

    @Override
    public void applyToGroup(final String reason) {
        mView.showLoading(mContext.getString(R.string.im_chat_applying_please_waiting));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GroupJoinResult result = _IMManager.instance.getMyGroups().joinGroup(mGroup.getGid(), reason);
                    switch (result) {
                        case GroupJoinPendingApprove:
                            mView.showError(mContext.getString(R.string.im_chat_need_group_owner_grant));
                            break;
                        case GroupJoinAccepted:
                            mView.showError(mContext.getString(R.string.im_chat_join_success));
                            break;
                        default:
                            mView.showError(mContext.getString(R.string.im_chat_application_was_rejected));
                            break;
                    }
                } catch (Exception e) {
                    mView.showError(GroupErrorMessages.messageFor(e, R.string.im_chat_apply_join_group_failed));
                }
            }
        }).start();
    }

    @Override
    public void onNameChanged(String id, String name) {
        if (mOwnerUri != null && mOwnerUri.equals(id)) {
            mOwner = name;
            mView.showGroupDetail(buildDetail());
        }
    }
}
