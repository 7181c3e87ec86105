/*
 * Describes how the recent-conversation list screen and its presenter talk. The presenter loads
 * conversations and tracks unread counts, IM connection and network changes. It pushes list
 * updates to the view as a DiffUtil result paired with the new list, and the view applies them and
 * scrolls.
 */
package com.nd.module_im.im.presenter;

import android.support.v4.util.Pair;
import android.support.v7.util.DiffUtil;
import android.view.SubMenu;

import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.viewInterface.menu.title.TitleMenuItem;

import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;

public interface IRecentContactPresenter {

	void getConversations();

	/**
	 * Scrolls toward the next conversation that holds unread messages, searching from
	 * startPosIndex.
	 */
	void scrollToNextUnreadMsg(int currRequest, final int unreadFlag, int startPosIndex);

	interface IView {

		void setProgressVisible(boolean isVisible);

		void onForceOffLine();

		void setUnReadCount(Integer unreadCount);

		List<IRecentConversation> getSortedList();

		/**
		 * The diff result and the list it was computed for travel together, so the view can swap
		 * its data and dispatch the diff in step.
		 */
		void updateList(Pair<DiffUtil.DiffResult, List<IRecentConversation>> pair);

		void onNetworkChanged(boolean isConnected);

		void scrollToPosition(int position);

		void smoothScrollToPosition(int position);

		void onIMConnectionStatusChanged(IMConnectionStatus status);

		void onGetDynAddSubMenu(List<TitleMenuItem> titleMenuItemList, SubMenu subMenu);

		List<TitleMenuItem> getTitleMenus();

	}

	public void onDestroy();

	/**
	 * Observer and network-listener registration come in register and unregister pairs.
	 */
	public void registerImObserver();

	public void unregisterImObserver();

	public void registerNetworkChangeListener();

	public void unregisterNetworkChangeListener();

	public void holdRectContactUpdate(boolean hold);

	public void getDynAddSubMenu(SubMenu subMenu);


}
