/*
 * Hides the list's empty view while the user pulls down from the top and shows it again only when
 * the pull ends without a refresh. The three flags carry state across one gesture, from
 * PULL_TO_REFRESH to RESET.
 */
package com.nd.android.module.album.listener;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * PTR实现类
 */
public class OnPullEventListenerImpl implements PullToRefreshBase.OnPullEventListener {

	/** 下拉前空白页是否可见 */
	private boolean emptyViewVisible = false;
	
	/** 是否已开始刷新 */
	private boolean onDoRefresh = false;
	
	/** 是否是释放刷新 */
	private boolean onReleaseToRefresh = false;
	
	/** 列表为空时显示的视图 */
	private View emptyView;

	public OnPullEventListenerImpl(View emptyView) {
		this.emptyView = emptyView;
	}

	@Override
	public void onPullEvent(PullToRefreshBase refreshView,
			PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {

		// Pulls in any other direction are ignored.
		if (direction == PullToRefreshBase.Mode.PULL_FROM_START) { // 向下拉
			switch (state) {
			case PULL_TO_REFRESH: // 释放之前
				// PULL_TO_REFRESH fires again when the user drags back after RELEASE_TO_REFRESH.
				// This guard keeps the visibility recorded earlier instead of re-reading the view,
				// which is already GONE.
				if (!onReleaseToRefresh) {
					if (emptyView.getVisibility() == View.VISIBLE) {
						emptyViewVisible = true;
						emptyView.setVisibility(View.GONE);
					} else {
						emptyViewVisible = false;
					}
				}
				break;
			case RELEASE_TO_REFRESH: // 释放
				onReleaseToRefresh = true;
				break;
			case REFRESHING: // 刷新开始时
				onDoRefresh = true;
				break;
			case RESET: // 重置
				// After a real refresh the empty view stays hidden. It comes back only when a pull
				// was cancelled while it was showing.
				if (!onDoRefresh) {
					if (emptyViewVisible) {
						emptyView.setVisibility(View.VISIBLE);
					}
				}
				
				// Both flags reset so the next gesture starts clean.
				onReleaseToRefresh = false;
				onDoRefresh = false;
				break;
			}

		}
	}

}
