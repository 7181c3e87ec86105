/*
 * Loads a group's detail on a background thread, turns it into a GroupDetailForSearch for the
 * view, and sends join requests. init() shows a pending message, then reads the name, owner URI,
 * introduction and request policy from getGroupExtInfo(). It resolves the owner's name through
 * NameCache and registers for rename events, so onNameChanged can rebuild the detail when that
 * owner is renamed. onApplyGroupMember sets a lock flag, so a second apply made while one is
 * running returns early; the flag is cleared when the join call finishes or throws. View callbacks
 * come from worker threads, not the main thread.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;
import android.util.Log;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.group.bean.GroupDetailForSearch;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.presenter.IGroupDetailForResultPresenter;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinResult;

/**
 * 群信息及加群操作逻辑实现
 */
public class GroupDetailForResultPresenter implements NameCache.NameChangeListener, IGroupDetailForResultPresenter {
	private static final String TAG = GroupDetailForResultPresenter.class.getSimpleName();

	// 需要使用的参数（群名，群ID，创建人，加群权限，群介绍）
	private String groupName; // 群名称
	private String groupOwner; // 创建人
	private String groupOwnerUri;
	private String groupIntroduction; // 群介绍
	private String groupAuthorization; // 加群权限

	/**
	 * True while a join request is in flight; onApplyGroupMember turns away new requests until the
	 * worker thread clears it.
	 */
	private boolean lock = false;
	private Group group;
	/**
	 * Application context from AppFactory, used for all string lookups.
	 */
	private Context pContext;
	private GroupJoinResult groupJoinResult;
	private GroupDetailForSearch groupDetailForSearch;
	private IGroupDetailView groupDetailView;

	public GroupDetailForResultPresenter(IGroupDetailForResultPresenter.IGroupDetailView groupDetailView, Group group) {
		this.groupDetailView = groupDetailView;
		this.group = group;
		pContext = AppFactory.instance().getApplicationContext();
	}

	@Override
	public void onNameChanged(String uri, String name) {
		// Only a rename of the group owner (known once init() has loaded it) rebuilds the detail.
		if (uri != null && uri.equals(groupOwnerUri)) {
			groupOwner = name;
			// Rebuilt from the fields that init() stored, with only the owner name replaced.
			groupDetailForSearch = new GroupDetailForSearch(groupName, String.valueOf(group.getGid()), groupOwner, groupIntroduction, groupAuthorization);
			groupDetailView.refreshUI(groupDetailForSearch);
		}
	}

	@Override
	public void init() {
		groupDetailView.pendingUI(pContext.getString(R.string.im_chat_loading_detail_please_waiting));


		// 在子线程中获取群信息
		new Thread(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> detail;
				try {
					// 获取群信息
					detail = group.getGroupExtInfo();
				} catch (Exception e) {
					// On failure the view gets a message taken from the exception, with a fallback
					// resource, and none of the detail fields are set.
					String message = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_fetch_group_detail_failed);
					groupDetailView.displayResult(message);
					return;
				}
				Log.d("", "");
				// 群名
				groupName = (String)detail.get("gname");
				// 群的创建者uri
				groupOwnerUri = (String)detail.get("owner_uri");
				groupOwner = NameCache.instance.getName(pContext, groupOwnerUri);
				// Registration comes after the first name lookup, so any later rename of the owner
				// reaches onNameChanged.
				NameCache.instance.addNameChangedListener(GroupDetailForResultPresenter.this);
				// 群简介（没有介绍的为空）
				groupIntroduction = (String)detail.get("introduction");
				// A missing request_policy counts as 0 and gives empty authorization text. For
				// example, 2 selects the administrator-grant string, while 0 or 5 leaves the text
				// empty.
				Integer requestPolicy = detail.get("request_policy") == null ? 0 : (Integer)detail.get("request_policy");


				// 加群方式为各种类型
				if (requestPolicy ==  1) {
					groupAuthorization = pContext.getString(R.string.im_chat_agree_to_join);
				} else if (requestPolicy == 2) {
					groupAuthorization = pContext.getString(R.string.im_chat_administrator_grant);
				} else if (requestPolicy == 3) {
					groupAuthorization = pContext.getString(R.string.im_chat_reject_request);
				} else {
					groupAuthorization = "";
				}

				groupDetailForSearch = new GroupDetailForSearch(groupName, String.valueOf(group.getGid()), groupOwner, groupIntroduction, groupAuthorization);
				groupDetailView.refreshUI(groupDetailForSearch);

			}
		}).start();

	}

	@Override
	public String onApplyGroupMember(final String verifyText) {
		if (isLock()) {
			Log.e(TAG, "repeat apply be a group member");
			return null;
		}

		groupDetailView.pendingUI(pContext.getString(R.string.im_chat_applying_please_waiting));

		// The lock is set before the thread starts, so a second call made right away already sees
		// it.
		setLock(true);

		// 结果值清空
		groupJoinResult = null;

		// 申请加群
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// 根据返回结果进行分别处理
					switch (_IMManager.instance.getMyGroups().joinGroup(group.getGid(), verifyText)) {
					// A result that matches no case shows no message, but the lock is still
					// released below.
					case GroupJoinPendingApprove:
						groupDetailView.displayResult(pContext.getString(R.string.im_chat_need_group_owner_grant));
						break;
					case GroupJoinAccepted:
						groupDetailView.displayResult(pContext.getString(R.string.im_chat_join_success));
						break;
					case GroupJoinRejected:
						groupDetailView.displayResult(pContext.getString(R.string.im_chat_application_was_rejected));
						break;
					}

					setLock(false);
				} catch (Exception e) {
					e.printStackTrace();
					String message = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_apply_join_group_failed);
					groupDetailView.displayResult(message);
					setLock(false);
				}

			}
		}).start();

		// Every path returns null; outcomes reach the view only through displayResult.
		return null;
	}

	public boolean isLock() {
		return lock;
	}

	public synchronized void setLock(boolean lock) {
		this.lock = lock;
	}

}
