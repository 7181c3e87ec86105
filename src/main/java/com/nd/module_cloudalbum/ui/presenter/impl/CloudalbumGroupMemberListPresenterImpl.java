/*
 * Loads the members of one shared album group into a list the caller owns, page by page, and
 * reports each result to the View. refreshMembers and loadMoreMembers build a task with
 * createRequestTask, which runs on a new thread and hands its result to a subscriber from
 * createObserver on the main thread. The fields mState, mRequestOffset, mHasMore and mRequestId
 * are shared by the caller and the worker threads. The caller's list is locked while it is cleared
 * or added to. A refresh empties the list and resets paging, and a load-more goes on from the
 * stored offset.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import android.util.Log;

import com.nd.module_cloudalbum.sdk.CloudalbumHttpCom;
import com.nd.module_cloudalbum.sdk.bean.group.GroupMember;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumGroupMemberListPresenter;
import com.nd.module_cloudalbum.ui.util.ImGroupUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;

/**
 * 企业共享相册分组组成员View实现类
 *
 */

public class CloudalbumGroupMemberListPresenterImpl implements CloudalbumGroupMemberListPresenter {

	private View mHost;
	/**
	 * 0 means idle and 1 means a request is running; loadMoreMembers starts a request only while
	 * this is 0.
	 */
	private AtomicInteger mState = new AtomicInteger(0);
	/**
	 * Server offset of the next page, set to the list size after each append.
	 */
	private AtomicInteger mRequestOffset = new AtomicInteger(0);
	private AtomicBoolean mHasMore = new AtomicBoolean(true);
	/**
	 * Changes on every refresh so a task started before it leaves the list and paging state alone.
	 */
	private final AtomicInteger mRequestId = new AtomicInteger(0);
	private Subscriber<MemberListResult> mObserver;
	private class MemberListResult{
		List<GroupMember> members;
		/**
		 * 表示mHasMore字段可信
		 */
		boolean hasData = false;
	}

	public CloudalbumGroupMemberListPresenterImpl(View host) {
		mHost = host;
	}

	/**
	 *
	 * @param list
	 *            GroupMember List
	 * @param gid
	 *            内部共享相册（企业共享相册）分组id
	 */
	public void refreshMembers(List<GroupMember> list, long gid) {

		freeObserver();
		mState.set(1);
		mHost.showProgressDialog();
		// 首次及刷新前先清空列表
		synchronized (list) {
			// Bumped under the list lock, so a worker that is appending either finishes before the
			// clear or sees the new id and drops its result.
			mRequestId.incrementAndGet();
			list.clear();
		}
		//重置分页
		requestReset();
		this.createRequestTask(list, gid).subscribe(createObserver());
	}

	private void requestReset(){
		mRequestOffset.set(0);
		mHasMore.set(true);
	}

	private Observable<MemberListResult> createRequestTask(final List<GroupMember> list, final long gid){
		// Offset and id are read when the task is built, not when it runs, so both the request and
		// the staleness check use the values of the call that created it.
		final int offset = mRequestOffset.get();
		final int requestId = mRequestId.get();
		return Observable.create(new Observable.OnSubscribe<MemberListResult>() {
			@Override
			public void call(Subscriber<? super MemberListResult> subscriber) {
				try {
					MemberListResult result = new MemberListResult();
					result.members = list;
					// Members from the IM group take priority: when there are any, the whole set
					// is appended at once and paging stops.
					List<GroupMember> imList = ImGroupUtil.getGroupMembersFromIM(mHost.getContext(), gid);
					if (imList != null && !imList.isEmpty()) {
						synchronized (list) {
							if (requestId != mRequestId.get()) {
								// A stale task returns here without emitting; the finally block
								// still completes the subscriber but leaves mState to the newer
								// request.
								return;
							}
							list.addAll(imList);
							mRequestOffset.set(list.size());
							mHasMore.set(false);
							result.hasData = true;
						}
					} else {
						// Otherwise fetch 20 members from the server at the stored offset; e.g.
						// after two full pages the offset is 40, so this asks for members 40 to
						// 59.
						List<GroupMember> bean = CloudalbumHttpCom.getGroupMemberList(gid, offset, 20);
						synchronized (list) {
							if (requestId != mRequestId.get()) {
								return;
							}
							if (bean != null && !bean.isEmpty()) {
								list.addAll(bean);
								mRequestOffset.set(list.size());
								result.hasData = true;
								mHasMore.set(true);
							} else {
								mHasMore.set(false);
							}
						}
					}

					// A first page always counts as trusted, even when empty; a later empty page
					// leaves hasData false.
					if (offset == 0) {
						result.hasData = true;
					}

					subscriber.onNext(result);
				} catch (ResourceException e) {
					if (requestId == mRequestId.get()) {
						mHasMore.set(true);
					}
					subscriber.onError(e);
				} finally {

					// The state of the current request goes back to idle on every path, including
					// errors, so paging never stays locked.
					if (requestId == mRequestId.get()) {
						mState.set(0);
					}
					subscriber.onCompleted();
				}
			}
		}).compose(RxUtil.<MemberListResult>subscribeOnNewThreadAndObserveOnAndroidMainThread());
	}
	private Subscriber<MemberListResult> createObserver(){
		mObserver = new Subscriber<MemberListResult>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				Log.e("CloudalbumMember", "getGroupMemberListRecursion error!!", e);
				mHost.dismissProgressDialog();
				mHost.getNoResult();

			}

			@Override
			public void onNext(MemberListResult result) {
				mHost.dismissProgressDialog();
				// An empty list means no result; otherwise members go out with hasData, e.g. an
				// empty later page gives getDataSuccess(list, false).
				if (result == null || result.members == null || result.members.isEmpty()) {
					mHost.getNoResult();
				} else {
					mHost.getDataSuccess(result.members, result.hasData);
				}
			}
		};
		return mObserver;

	}

	public void loadMoreMembers(List<GroupMember> list, long gid){
		// Both flags must allow it, so a scroll while a page loads, or after the last page, sends
		// no request.
		if (mHasMore.get() && mState.get() == 0) {
			//加载中
			mState.set(1);
			this.createRequestTask(list, gid).subscribe(createObserver());
		}
	}

	private void freeObserver(){
		if (mObserver != null) {
			// Unsubscribing drops the pending result of the older task so it never reaches the
			// View.
			mObserver.unsubscribe();
			mObserver = null;
		}
	}
	public void onDestroy() {
		freeObserver();
	}
}
