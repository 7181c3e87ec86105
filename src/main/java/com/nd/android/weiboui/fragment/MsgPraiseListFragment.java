/*
 * Shows the praises the user's microblogs have received in a pull-to-refresh list, ten per page,
 * fetched by PraiseLoadTask on a background thread. createListView builds the list with a header
 * notice and a footer spinner and starts the first load. A pull-down reloads the first page, and
 * reaching the last row fetches the page after the last item's irtId. loadState (HEAD_NODE,
 * TAIL_NODE, ADAPTER_NODE) keeps one load at a time and lets applyResult drop a page that no
 * longer matches. Microblog events fill in user data or update rows in place, and a local
 * broadcast removes the rows of a microblog by id.
 */
package com.nd.android.weiboui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.weiboui.MicroblogEvent;
import com.nd.android.weiboui.utils.weibo.ConvertTweetListUtils;
import com.nd.android.weiboui.MicroblogListUpdater;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.UiBusinessHelper;
import com.nd.android.weiboui.utils.weibo.OptimizeUtil;
import com.nd.android.weiboui.PagedAsyncTask;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.RefreshHandler;
import com.nd.android.weiboui.business.serviceExt.ObjectExtOption;
import com.nd.android.weiboui.utils.TextSizeUtil;
import com.nd.android.weiboui.utils.weibo.ErrMsgHelper;
import com.nd.android.weiboui.adapter.MsgPraiseAdapter;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExtList;
import com.nd.android.weiboui.bean.MicroblogUser;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.module_im.common.utils.ToastUtils2;
import com.nd.android.weiboui.widget.weibo.ViewConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;

public class MsgPraiseListFragment extends PullToRefreshListFragment
	implements PullToRefreshBase.OnLastItemVisibleListener,MicroblogEvent.Listener,PullToRefreshBase.OnRefreshListener<ListView>
{
	private PullToRefreshListView listView; //下拉列表
	private MsgPraiseAdapter adapter;// 列表适配器

	/**
	 * Cleared again by any non-empty page; while set, onLastItemVisible starts no more loads.
	 */
	private boolean reachedEnd = false;// 判断数据是否全部加载完毕
	/**
	 * Handed to UiBusinessHelper.postAsyncTask with the fetch's session option after each fetch
	 * that returned a list.
	 */
	private RefreshHandler handler = new RefreshHandler(this);

	private View footerView;// 用于盛放底部刷新缩略图与文字
	private TextView footerText;// 底部刷新文字信息
	private TextView emptyView;

	/**
	 * Starts at ADAPTER_NODE (0), so the first loadPraises call goes through.
	 */
	private int loadState = 0;

	private final static int ADAPTER_NODE = 0;
	private final static int HEAD_NODE = 1;
	private final static int TAIL_NODE = 2;

	/**
	 * The count is read back in createListView, where any value above 0 makes the first load a
	 * refresh.
	 */
	public static MsgPraiseListFragment newInstance(int unreadCount) {
		MsgPraiseListFragment fragment = new MsgPraiseListFragment();

		Bundle args = new Bundle();
		args.putInt("unreadcount", unreadCount);
		fragment.setArguments(args);
		return fragment;
	}

	
	// 节点事件处理
	@Override
	public void onEventReceived(MicroblogEvent event)
	{
		// Nothing happens while detached, finishing or with an empty list. Type 0 binds user data,
		// type 1 applies event.data to the rows, and any other type is ignored.
		if (getActivity() == null || getActivity().isFinishing())
			return;

		List<MicroblogInterActionExt> dataList = adapter.getItems();
		if (dataList == null || dataList .size() == 0)
			return;

		switch (event.request.type)
		{
		case 0:
			bindUsers(event, dataList);
			break;
		case 1:
			if(event.data != null)
			{
				MicroblogListUpdater.applyToInteractions(event.data, dataList);
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}


	/*
	 * 节点绑定数据
	 *@param event：节点事件
	 *@param items: 节点数据
	 * */
	private void bindUsers(MicroblogEvent event,List<MicroblogInterActionExt> items) {
		// event.users must be non-null. Rows are matched by the praising user's uid, and a row
		// whose uid is not cached is skipped entirely, even if its microblog's author is cached.
		// Example: with users 7 and 9 cached, a row by user 7 on a microblog by user 12 gets user
		// 7, and its microblog keeps its old user. A root microblog is filled only when its mid is
		// above 0. The adapter is notified once, after all rows.
		HashMap<Long, MicroblogUser> userCache = event.users;
		if (userCache.size() == 0)
			return;

		for (MicroblogInterActionExt action : items) {
			long uid = action.getUid();
			if (userCache.containsKey(uid)) {
				action.setUser(userCache.get(uid));

				MicroblogInfoExt microblog = action.getMicroblogInfoExt();

				if (microblog != null) {
					long target_uid = microblog.getUid();
					if (userCache.containsKey(target_uid))
						microblog.setUser(userCache.get(target_uid));

					MicroblogInfoExt microblogInfoExt = microblog.getMicroblogRootExt();
					if (microblogInfoExt != null && microblogInfoExt.getMid() > 0) {
						long rt_target_uid = microblogInfoExt.getUid();
						if (userCache.containsKey(rt_target_uid))
							microblogInfoExt.setUser(userCache.get(rt_target_uid));
					}

					// Runs once for each matched row that has a microblog, on that microblog's
					// root, at the current text size.
					ConvertTweetListUtils.convertTopic(microblogInfoExt, false, TextSizeUtil.getMicroblogTextSize(getActivity()));
				}
			}

		}
		adapter.notifyDataSetChanged();
	}
	


	/**
	 * Holds the latest task from either loadPraises or onLastItemVisible, so loadPraises can
	 * cancel whichever is running.
	 */
	private PraiseLoadTask loadTask;

	// 获取节点数据(赞我的微博)
	private class PraiseLoadTask extends PagedAsyncTask
	{
		private boolean refresh;

		public PraiseLoadTask(boolean refresh,long startId){
			super(getActivity(), startId);
			this.refresh = refresh;
		
			pageSize=10;
		}
		
		@SuppressWarnings("unchecked")
		protected Void fetchPraises(Void... params)
		{
			final ObjectExtOption session = ObjectExtOption.buildMicroblogListOption();
			List<MicroblogInterActionExt> dataResult = null;
			try
			{
				MicroblogInterActionExtList commentList = MicroblogManager.INSTANCE.getMicroblogInteractionService().getReceivedPraises(maxId, pageSize, session);
				if (commentList != null)
				{
					dataResult = commentList.getItems();
					ConvertTweetListUtils.convertPraiseList(dataResult, TextSizeUtil.getMicroblogTextSize(getActivity()));
				}
			}
			catch (DaoException e)
			{
				e.printStackTrace();
				exception = e;
			}
			publishProgress(new List[]{dataResult});// 出现异常仍然返回null

			if (dataResult != null)
				UiBusinessHelper.postAsyncTask(handler, null, session);

			return null;
		}
		
		/**
		 * Passes the task's end straight to PagedAsyncTask's onPostExecute.
		 */
		protected void finishLoad(Void result)
		{
			super.onPostExecute(result);
		}

		protected void applyResult(List<MicroblogInterActionExt>... results)
		{
			// PagedAsyncTask's own progress handling runs before this page is applied.
			super.onProgressUpdate(results);
			List<MicroblogInterActionExt> dataResult = results[0];


			// A page is applied only when its kind matches loadState. A page load that finishes
			// after a pull-down set HEAD_NODE matches neither branch and is dropped.
			if (isFirstPage() && loadState == HEAD_NODE)
			{
				if (listView != null)
					listView.onRefreshComplete();
					
				if (dataResult ==null)
				{
					ToastUtils2.showToast(getActivity(), ErrMsgHelper.getDaoExceptionErrMsg(context, exception));
					emptyView.setVisibility(View.GONE);
				}else if (dataResult.size() == 0){
					// An empty first page clears the list, stops paging and shows the no-data
					// text.
					adapter.clear();
					reachedEnd = true;
					adapter.notifyDataSetChanged();
					emptyView.setVisibility(View.VISIBLE);
					emptyView.setText(R.string.weibo_no_data_now);
				}else{
					reachedEnd = false;
					adapter.setDatas(dataResult);
					adapter.notifyDataSetChanged();
					emptyView.setVisibility(View.GONE);
				}

				loadState = ADAPTER_NODE;
			} else if (!isFirstPage() && loadState == TAIL_NODE) {
				footerView.setVisibility(View.GONE);// 底部转动条消失

				// reachedEnd stays as it was on failure, so the next scroll to the bottom retries.
				if(dataResult==null)
				{
					ToastUtils2.showToast(getActivity(), ErrMsgHelper.getDaoExceptionErrMsg(context, exception));
				} else if(dataResult.size() <= 0) {
					reachedEnd = true;// 已经到末尾了
				} else {
					reachedEnd = false;
					adapter.addItems(dataResult);
					adapter.notifyDataSetChanged();
				}
				// Back to idle, so the next pull-down or scroll to the bottom can start a load.
				loadState = ADAPTER_NODE;
			}
			OptimizeUtil.log("赞我的微博的用户列表",startTime);
		}

		@Override
		protected Object doInBackground(Object[] params)
		{
			return fetchPraises((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result)
		{
			finishLoad((Void) result);
		}

		@Override
		protected void onProgressUpdate(Object[] values)
		{
			applyResult((List[]) values);
		}
	}

	@Override
	protected PullToRefreshListView createListView(
			LayoutInflater inflater, Bundle savedInstanceState) {
		// The adapter is configured with ViewConfig.createMsgPraiseMeConfig().
		adapter = new MsgPraiseAdapter(getActivity(), ViewConfig.createMsgPraiseMeConfig());

		footerView =inflater.inflate(R.layout.weibo_list_footer, null);
		footerText = (TextView) footerView.findViewById(R.id.text_footer);

		View view = inflater.inflate(R.layout.weibo_list_header, null);
		emptyView = (TextView) view.findViewById(R.id.no_file);
		emptyView.setText(getActivity().getResources().getString(R.string.weibo_loading));
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		emptyView.setVisibility(View.VISIBLE);
		
		listView = new PullToRefreshListView(getActivity());
		listView.getRefreshableView().setDivider(null);
		listView.getRefreshableView().setSelector(android.R.color.transparent);
		listView.getRefreshableView().setBackgroundResource(R.drawable.weibo_main_tile_background);
		listView.getRefreshableView().addHeaderView(view);
		listView.getRefreshableView().addFooterView(footerView);
		setListAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);

		Bundle arguments = getArguments();
		// A missing arguments bundle counts as an unread count of 0, which means no refresh.
		boolean refresh = (arguments != null ? arguments.getInt("unreadcount") : 0) > 0;

		loadPraises(refresh);
		
		return listView;
	}

	
	// 加载微博节点信息
	public void loadPraises(boolean refresh)
	{
		// Skipped while a first-page load is pending. loadState is set before the task starts so
		// that its result passes applyResult's HEAD_NODE check.
		if (loadState != HEAD_NODE) {

			loadState = HEAD_NODE;// 使底部刷新文字内容和可见性做相应的改变

			// Stops any still-running task, whether a first-page or a paging load, before the new
			// one starts.
			if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING)
			{
				loadTask.cancel(true);
			}

			footerText.setText(R.string.weibo_foot_loading);
			footerView.setVisibility(View.GONE);// 隐藏底部的刷新
			loadTask = new PraiseLoadTask(refresh,Long.MAX_VALUE);
			PagedAsyncTask.executeOnExecutor(loadTask, new Void[0]);
		}
	}

	@Override
	protected PullToRefreshBase onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState) {
		return createListView(inflater, savedInstanceState);
	}
	

	
	/**
	 * Only action type 3 with a non-empty tweet_id is acted on: the adapter drops the rows of that
	 * microblog. Every other broadcast is ignored.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int actionType = intent.getIntExtra("broadcast_action_type", 0);
			if (actionType == 3) {
				String tweet_id = intent.getStringExtra("tweet_id");
				if (!TextUtils.isEmpty(tweet_id))
					adapter.removeByMicroblogId(tweet_id);
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Registered with the local broadcast manager for the refresh_microblog action, and
		// removed again in onDestroy so the receiver does not outlive the fragment.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver,
				new IntentFilter("com.nd.android.weibo.refresh_microblog"));
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
	}

	@Override
	public void onLastItemVisible() {

		if (!reachedEnd && adapter != null && loadState == ADAPTER_NODE) {
			// 滚动到列表底部时加载更多数据
			loadState = TAIL_NODE;
			MicroblogInterActionExt praise = adapter.getLastItem();
			if (praise != null) {
				footerView.setVisibility(View.VISIBLE);
				// The next page starts from the irtId of the last row shown. If the adapter has no
				// last item, no load starts.
				loadTask = new PraiseLoadTask(true,praise.getIrtId());
				PagedAsyncTask.executeOnExecutor(loadTask, new Void[0]);
			}
		}

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Header and footer rows carry no item, so the null check skips them. The microblog is
		// passed on even when it is null.
		MicroblogInterActionExt praise = (MicroblogInterActionExt) l.getAdapter().getItem(position);
		if (praise != null) {
			MicroblogInfoExt microblog = praise.getMicroblogInfoExt();
			
			WeiboActivityUtils.toMicroblogDetailActivity(getActivity(), microblog,false, true, false);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down always reloads the first page as a refresh.
		loadPraises(true);
	}



}
