/*
 * Shows the comments the user has received in a pull-to-refresh list, fetched ten per page by
 * CommentLoadTask on a background thread. createListView builds the list with a header text
 * (loading or empty notice) and a footer spinner, then starts the first load. Pulling down reloads
 * the first page, and reaching the last row fetches the next page after the last comment's cmtId.
 * loadState is shared by all three paths: HEAD_NODE marks a first-page load, TAIL_NODE a paging
 * load and ADAPTER_NODE idle. applyResult only applies a page whose kind matches loadState, then
 * sets it back to idle.
 */
package com.nd.android.weiboui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.nd.android.weiboui.adapter.MsgCommentAdapter;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogCommentExtList;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.module_im.common.utils.ToastUtils2;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

import utils.wbAtUtils.WbAtView;

public class MsgCommentListFragment extends PullToRefreshListFragment
	implements PullToRefreshBase.OnLastItemVisibleListener,PullToRefreshBase.OnRefreshListener<ListView>,MicroblogEvent.Listener
{
	private PullToRefreshListView listView;
	private MsgCommentAdapter adapter;
	/**
	 * Set when a page comes back empty and cleared by any non-empty page; while set,
	 * onLastItemVisible starts no more page loads.
	 */
	private boolean reachedEnd = false;
	/**
	 * Given to UiBusinessHelper.postAsyncTask, together with the fetch's session option, after
	 * each fetch that returned a list.
	 */
	private RefreshHandler handler = new RefreshHandler(this);
	
	private View footerView;// 用于盛放底部刷新缩略图与文字
	private TextView footerText;// 底部刷新文字信息
	private TextView emptyView;
	
	/**
	 * Starts at ADAPTER_NODE (0), so the first loadComments call is accepted.
	 */
	private int loadState = 0;
	private final static int ADAPTER_NODE=0;
	private final static int HEAD_NODE=1;
	private final static int TAIL_NODE=2;

	/**
	 * The count is read back in createListView, where any value above 0 makes the first load a
	 * refresh.
	 */
	public static MsgCommentListFragment newInstance(int unreadCount) {
		MsgCommentListFragment fragment = new MsgCommentListFragment();
		Bundle args = new Bundle();
		args.putInt("unreadcount", unreadCount);
		fragment.setArguments(args);
		return fragment;
	}
	
	// 弹出回复框
	private void showReplyDialog(final MicroblogCommentExt comment) {
		if (comment == null)
			return;
		MicroblogInfoExt rtinfo = null;
		if (comment.getMicroblogInfoExt() != null )
			rtinfo = comment.getMicroblogInfoExt();
		
		MicroblogInfoExt info = null;
		// Only a comment whose microblog passes UiBusinessHelper.checkIsNormalState and has a positive
		// mid gets the dialog, so both actions always have a microblog to open.
		if (rtinfo != null && UiBusinessHelper.checkIsNormalState(rtinfo) && rtinfo.getMid() > 0)
			info = rtinfo;

		// Besides a usable microblog, the comment must have non-empty content before any dialog is
		// shown.
		if ( info == null || comment == null || TextUtils.isEmpty(comment.getContent()))
			return;

		String str_reply = getActivity().getResources().getString(R.string.weibo_replydeil);
		String str_relay = getActivity().getResources().getString(R.string.weibo_goto_weibo_detail);

		// The item order fixes the indexes the click switch below relies on: 0 replies and 1 opens
		// the microblog.
		String str[] = new String []{str_reply, str_relay};

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(str, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					replyToComment(comment);
					break;
				case 1:
					openDetail(comment);
					break;
				default:
					break;
				}

			}
		});
		AlertDialog alterDialog = builder.create();
		alterDialog.setCanceledOnTouchOutside(true);
		alterDialog.show();
	}
	
	// 回复评论
	private void replyToComment(MicroblogCommentExt comment) {
		// The prefilled reply text is the reply-head string followed by WbAtView's tag for the
		// comment author's nickname and uid. comment.getUser() is expected to be non-null here.
		StringBuilder sbContent = new StringBuilder();

		sbContent.append(getResources().getString(R.string.weibo_reply_comment_head_no_at))
		.append(WbAtView.getMTagString(comment.getUser().getNickname(), comment.getUid()));

		WeiboActivityUtils.toMicroblogCommentActivity(getActivity(), comment.getMicroblogInfoExt(), comment, sbContent.toString());
	}
	
	// 查看详情
	private void openDetail(MicroblogCommentExt comment) {
		MicroblogInfoExt microblog = null;
		if(comment != null && comment.getMicroblogInfoExt() != null) {
			microblog = comment.getMicroblogInfoExt();
		}
	
		// microblog stays null when the comment or its microblog is missing, and is passed on as
		// is.
		WeiboActivityUtils.toMicroblogDetailActivity(getActivity(), microblog,  false, false, false);
	}

	/**
	 * 加载评论数据
	 */
	private class CommentLoadTask extends PagedAsyncTask
	{
		private boolean refresh;

		/**
		 * startId goes to PagedAsyncTask. loadComments passes Long.MAX_VALUE for the first page,
		 * and onLastItemVisible passes the cmtId of the last shown comment.
		 */
		public CommentLoadTask(boolean refresh,long startId){
			super(getActivity(), startId);
			this.refresh = refresh;
			pageSize = 10;
		}
		
		@SuppressWarnings("unchecked")
		protected Void fetchComments(Void... params)
		{
			final ObjectExtOption session = ObjectExtOption.buildMicroblogListOption();
			List<MicroblogCommentExt> dataResult = null;
			try
			{
				MicroblogCommentExtList commentList = MicroblogManager.INSTANCE.getMicroblogCommentService().getReceivedComments(maxId, pageSize, session);
				if (commentList != null)
				{
					dataResult = commentList.getItems();
					ConvertTweetListUtils.convertReplyTopicList(dataResult, true, TextSizeUtil.getMicroblogTextSize(getActivity()));
				}
			}
			catch (DaoException e)
			{
				e.printStackTrace();
				exception = e;
				
			}
			publishProgress(new List[]{dataResult});// 出现异常仍然返回null

			if (dataResult !=null)
				UiBusinessHelper.postAsyncTask(handler, null,session);

			return null;
		}

		/**
		 * Runs on the UI thread. A page is dropped when its kind and loadState disagree. Example:
		 * a page load is still running when the user pulls down, which sets HEAD_NODE. When that
		 * page arrives, isFirstPage() is false and loadState is HEAD_NODE, so neither branch runs.
		 * The state stays HEAD_NODE until the refresh's own result comes in.
		 */
		protected void applyResult(List<MicroblogCommentExt>... results)
		{
			List<MicroblogCommentExt> dataResult = results[0];

			if(isFirstPage()&& loadState==HEAD_NODE)
			{
				if (listView != null)
					listView.onRefreshComplete();
				
				// On failure the adapter keeps its old rows; only the header notice is hidden.
				if (dataResult ==null)
				{
					ToastUtils2.showToast(getActivity(), ErrMsgHelper.getDaoExceptionErrMsg(context, exception));
					emptyView.setVisibility(View.GONE);
				} else if (dataResult.size()==0) {
					adapter.clear();
					adapter.notifyDataSetChanged();
					reachedEnd = true;
					emptyView.setVisibility(View.VISIBLE);
					emptyView.setText(R.string.weibo_no_data_now);
				} else {
					reachedEnd = false;
					adapter.setDatas(dataResult);
					adapter.notifyDataSetChanged();
					emptyView.setVisibility(View.GONE);
				}
				// Going back to idle is what lets the next pull-down or scroll to the bottom start
				// a load.
				loadState=ADAPTER_NODE;
			} else if (!isFirstPage() && loadState==TAIL_NODE) {
				// 底部转动条消失
				footerView.setVisibility(View.GONE);
				if(dataResult==null)
				{
					// reachedEnd is left alone on failure, so scrolling to the bottom again
					// retries the same page.
					ToastUtils2.showToast(context, ErrMsgHelper.getDaoExceptionErrMsg(context, exception));
				} else if( dataResult.size() <= 0) {
					reachedEnd = true;// 已经到末尾了
				} else {
					reachedEnd = false;
					adapter.addItems(dataResult);
					adapter.notifyDataSetChanged();
				}
				loadState=ADAPTER_NODE;
			}
			OptimizeUtil.log("我的微博的评论列表",startTime);
		}

		@Override
		protected Object doInBackground(Object[] params)
		{
			// Bridges AsyncTask's raw Object signatures to the typed methods. onProgressUpdate
			// runs on the UI thread.
			return fetchComments((Void[]) params);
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
		adapter = new MsgCommentAdapter(getActivity());

		// The footer stays hidden except while a page load runs. onLastItemVisible shows it, and
		// loadComments and applyResult hide it.
		footerView =inflater.inflate(R.layout.weibo_list_footer, null);
		footerText = (TextView) footerView.findViewById(R.id.text_footer);

		// The header's text view serves as the loading and empty notice. It starts visible with
		// the loading text at 22dip.
		View view = inflater.inflate(R.layout.weibo_list_header, null);
		emptyView = (TextView) view.findViewById(R.id.no_file);
		emptyView.setText(getActivity().getResources().getString(R.string.weibo_loading));
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		emptyView.setVisibility(View.VISIBLE);
		
		listView = new PullToRefreshListView(getActivity());
		listView.getRefreshableView().setBackgroundResource(R.drawable.weibo_main_tile_background);
		listView.getRefreshableView().setDivider(null);
		listView.getRefreshableView().setSelector(android.R.color.transparent);
		listView.getRefreshableView().addHeaderView(view);
		listView.getRefreshableView().addFooterView(footerView);
		setListAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);
	
		Bundle arguments = getArguments();
		// Missing arguments count as an unread count of 0, which means no refresh.
		boolean refresh = (arguments != null ? arguments.getInt("unreadcount") : 0) > 0;
		loadComments(refresh);
		
		return listView;
	}

	@Override
	public void onEventReceived(MicroblogEvent event) {
		// Events that arrive after the fragment left its activity, or while that activity is
		// finishing, are ignored.
		if (getActivity() == null || getActivity().isFinishing())
			return;

		MicroblogListUpdater.applyEvent(adapter, event, TextSizeUtil.getMicroblogTextSize(getActivity()));
	}
	
	/**
	 * Ignored while a first-page load is pending, so repeated pulls don't start overlapping loads.
	 * loadState is set before the task starts so that its result passes the HEAD_NODE check in
	 * applyResult.
	 */
	public void loadComments(final boolean refresh) {
		if (loadState != HEAD_NODE) {
			// 使底部刷新文字内容和可见性做相应的改变
			loadState = HEAD_NODE;

			footerText.setText(R.string.weibo_foot_loading);
			// 隐藏底部的刷新
			footerView.setVisibility(View.GONE);

			// Cancels a page load started by onLastItemVisible, if one is still running.
			if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING)
			{
				loadTask.cancel(true);
			}
			PagedAsyncTask.executeOnExecutor(new CommentLoadTask(refresh,Long.MAX_VALUE), new Void[0]);
		}
	}

	@Override
	protected PullToRefreshBase onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState) {
		return createListView(inflater, savedInstanceState);
	}

	private CommentLoadTask loadTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onLastItemVisible() {

		// Only one load at a time: paging starts only when idle and not at the end.
		if (!reachedEnd && adapter != null && loadState == ADAPTER_NODE) {
			// 滚动到列表底部时加载更多数据
			loadState = TAIL_NODE;
			MicroblogCommentExt comment = adapter.getLastItem();
			if (comment != null) {
				// 显示出底部的刷新
				footerView.setVisibility(View.VISIBLE);
				loadTask = new CommentLoadTask(true,comment.getCmtId());
				PagedAsyncTask.executeOnExecutor(loadTask, new Void[0]);
			}
		}

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The list's own adapter counts the header row, so position is used directly. Header and
		// footer rows carry no item, which the null check skips.
		MicroblogCommentExt comment = (MicroblogCommentExt) l.getAdapter().getItem(position);
		if (comment != null) {
			showReplyDialog(comment);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down always loads the first page as a refresh.
		loadComments(true);
	}
	
	
}
