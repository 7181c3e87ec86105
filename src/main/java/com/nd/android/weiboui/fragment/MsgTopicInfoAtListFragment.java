/*
 * Shows a pull-to-refresh list of microblogs that mention the current user, loaded in pages of ten
 * by a background LoadTask. createListView builds the header, footer and adapter, registers a
 * local refresh broadcast receiver and starts the first-page load. A pull-down calls loadData for
 * a fresh first page, and reaching the last item starts a load-more task keyed by that item's
 * irtId. mLoadState is shared between these entry points and the task's deliverResult: a
 * first-page result is applied only while the state is refresh, and a later page only while it is
 * load-more. After either, the state goes back to normal, and mNoMoreData stops load-more once a
 * page comes back empty.
 */
package com.nd.android.weiboui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.nd.android.weiboui.utils.weibo.ErrMsgHelper;
import com.nd.android.weiboui.business.serviceExt.ObjectExtOption;
import com.nd.android.weiboui.utils.TextSizeUtil;
import com.nd.android.weiboui.adapter.MicroblogListAdapter;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.module_im.common.utils.ToastUtils2;
import com.nd.android.weiboui.widget.weibo.ViewConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * @我的微博列表
 */
public class MsgTopicInfoAtListFragment extends PullToRefreshListFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener,
PullToRefreshBase.OnRefreshListener<ListView>, MicroblogEvent.Listener
{
    private MicroblogListAdapter adapter;
    private PullToRefreshListView listView;
    private View footerView;
    private TextView mTvFooter;
    private TextView mNoFile;
    /**
     * The most recent task started; loadData cancels it if it is still running before starting a
     * new first-page load.
     */
    private LoadTask mLoadTask;

    /**
     * Set through setPendingRefresh before the list exists; createListView reads it once, passes
     * true to loadData when it is above zero, and then clears it.
     */
    private int pendingRefresh;

    private static final int LOAD_STATE_NORMAL = 0;
    private static final int LOAD_STATE_REFRESH = 1;
    private static final int LOAD_STATE_LOAD_MORE = 2;

    /**
     * Keeps loads from overlapping: loadData skips while a refresh is in flight, onLastItemVisible
     * starts only from normal, and deliverResult resets to normal after handling a matching
     * result.
     */
    private int mLoadState = LOAD_STATE_NORMAL;

    /**
     * Set when a page returns no items and cleared by any non-empty page; while it is true,
     * onLastItemVisible does nothing.
     */
    private boolean mNoMoreData = false;

    /**
     * Fetches one page off the UI thread and merges it into the adapter on the UI thread, choosing
     * between replace and append from isFirstPage and mLoadState.
     */
    private class LoadTask extends PagedAsyncTask
    {
        private boolean isRefresh;

        public LoadTask(boolean refresh, long irtId)
        {
            // loadData passes Long.MAX_VALUE here for the first page, while onLastItemVisible
            // passes the last shown item's irtId.
            super(getActivity(), irtId);

            this.isRefresh = refresh;
            pageSize = 10;
        }

        protected List<MicroblogInfoExt> loadInBackground(Void... params)
        {
            List<MicroblogInfoExt> result = null;

            ObjectExtOption sessionInfo = ObjectExtOption.buildMicroblogListOption();

            try
            {
                // maxId and pageSize come from the paged base; a null list leaves result null,
                // which deliverResult handles the same way as a failure.
                MicroblogInfoExtList listObj = MicroblogManager.INSTANCE.getMicroBlogService().getAtMeMicroblogList(maxId, pageSize, sessionInfo);

                if (listObj != null)
                {
                    result = listObj.getItems();
                    // Prepares the fetched items for display at the current microblog text size
                    // while still on the background thread.
                    ConvertTweetListUtils.convertTopicList(result, true, TextSizeUtil.getMicroblogTextSize(getActivity()));
                }
            }
            catch (DaoException e)
            {
                e.printStackTrace();
                // Kept so deliverResult can turn it into a toast message; result stays null in
                // this case.
                exception = e;
            }

            if (result != null)
            {
                // Only after a successful fetch, posts a follow-up async task with the same
                // session option and refreshHandler.
                UiBusinessHelper.postAsyncTask(refreshHandler, null, sessionInfo);
            }

            return result;
        }

        protected void deliverResult(List<MicroblogInfoExt> result)
        {
            // Calls the base onPostExecute directly, because this class's own onPostExecute
            // forwards here and calling it would loop.
            super.onPostExecute(result);
            // 刷新
            if (this.isFirstPage() && mLoadState == LOAD_STATE_REFRESH)
            {
                if (listView != null)
                {
                    listView.onRefreshComplete();
                }
                // A null first page leaves the current items in place and only hides the header
                // message after the error toast.
                if (result == null)
                {
                    ToastUtils2.showToast(getActivity(), ErrMsgHelper.getDaoExceptionErrMsg(context, exception));
                    mNoFile.setVisibility(View.GONE);
                }
                else if (result.size() == 0)
                {
                    // An empty first page clears the old items, blocks load-more and shows the
                    // no-data text in the header.
                    adapter.clearMicroblogData();
                    adapter.notifyDataSetChanged();
                    mNoMoreData = true;
                    mNoFile.setVisibility(View.VISIBLE);
                    mNoFile.setText(R.string.weibo_no_data_now);
                }
                else
                {
                    // A non-empty first page replaces the whole list and enables load-more again.
                    mNoMoreData = false;
                    adapter.setMicroblogData(result);
                    adapter.notifyDataSetChanged();
                    footerView.setVisibility(View.GONE);
                    mNoFile.setVisibility(View.GONE);
                }
                // Results that match neither branch leave the state alone; for example, a
                // load-more result arriving after loadData has set the refresh state is ignored.
                mLoadState = LOAD_STATE_NORMAL;
            }
            // 加载更多
            else if (!this.isFirstPage() && mLoadState == LOAD_STATE_LOAD_MORE)
            {
                // The loading footer is hidden whatever the outcome of a load-more.
                footerView.setVisibility(View.GONE);
                if (result != null)
                {
                    // An empty later page marks the end of the list; a null page leaves
                    // mNoMoreData unchanged, so scrolling to the end again retries.
                    if (result.size() <= 0)
                    {
                        mNoMoreData = true;
                    }
                    else
                    {
                        mNoMoreData = false;
                        adapter.addMicroblogList(result);
                        adapter.notifyDataSetChanged();
                    }
                }
                else
                {
                    ToastUtils2.showToast(context, ErrMsgHelper.getDaoExceptionErrMsg(context, exception));
                }
                mLoadState = LOAD_STATE_NORMAL;
            }

            // Logs the time since startTime for every delivered result, including results the
            // branches above ignore.
            OptimizeUtil.log("@我的微博列表", startTime);
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            // AsyncTask entry point on the worker thread; it only forwards to loadInBackground.
            return loadInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            // Runs on the UI thread and hands the raw result to deliverResult.
            deliverResult((List) result);
        }
    }

    @Override
    protected PullToRefreshListView createListView(LayoutInflater inflater, Bundle savedInstanceState)
    {
        // mNoFile in this header shows the loading text until the first page arrives, and later
        // shows the no-data text or is hidden.
        View headerView = inflater.inflate(R.layout.weibo_list_header, null);
        mNoFile = (TextView) headerView.findViewById(R.id.no_file);
        mNoFile.setText(getActivity().getResources().getString(R.string.weibo_loading));
        mNoFile.setGravity(Gravity.CENTER);
        mNoFile.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        mNoFile.setVisibility(View.VISIBLE);

        adapter = new MicroblogListAdapter(getActivity(), ViewConfig.createMsgAtMeListConfig());

        footerView = inflater.inflate(R.layout.weibo_list_footer, null);
        mTvFooter = (TextView) footerView.findViewById(R.id.text_footer);

        listView = new PullToRefreshListView(getActivity());
        listView.setOnItemClickListener(this);
        // 覆盖掉默认背景，使用皮肤背景
        listView.getRefreshableView().setDivider(null);
        listView.getRefreshableView().setSelector(android.R.color.transparent);
        listView.getRefreshableView().setBackgroundResource(R.drawable.weibo_main_tile_background);
        listView.getRefreshableView().addHeaderView(headerView);
        listView.getRefreshableView().addFooterView(footerView);
        // footerView必须在setListAdapter之前添加，否则无效
        setListAdapter(adapter);

        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);

        // 注册刷新列表广播接收器
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, new IntentFilter("com.nd.android.weibo.refresh_microblog"));

        // The pending value is consumed here, so a later rebuild of the view does not repeat the
        // pending refresh.
        boolean refreshImmediate = false;
        if (pendingRefresh > 0)
        {
            refreshImmediate = true;
            pendingRefresh = 0;
        }
        // Every time the view is built, a first-page load starts at once.
        this.loadData(refreshImmediate);

        return listView;
    }

    /**
     * Any action type other than 3 (a missing extra counts as 0) is passed to the adapter's
     * refreshMicroblogInfo.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            int type = intent.getIntExtra("broadcast_action_type", 0);
            if (type != 3)
            {
                adapter.refreshMicroblogInfo(intent);
            }
        }
    };

    @Override
    protected PullToRefreshBase<ListView> onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState)
    {
        return createListView(inflater, savedInstanceState);
    }

    /**
     * 设置待处理的刷新类型，大于0时在创建列表后以刷新方式加载
     *
     * @param type 刷新类型
     */
    public void setPendingRefresh(int type)
    {
        pendingRefresh = type;
    }

    /**
     * Handed to the follow-up task posted after each successful fetch in loadInBackground.
     */
    private RefreshHandler refreshHandler = new RefreshHandler(this);

    @Override
    public void onEventReceived(MicroblogEvent event)
    {
        // Events that arrive after the fragment has lost its activity, or while the activity is
        // finishing, are dropped, because the text-size lookup needs a live activity.
        if (getActivity() == null || getActivity().isFinishing())
        {
            return;
        }

        MicroblogListUpdater.update(adapter, event, TextSizeUtil.getMicroblogTextSize(getActivity()));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        MicroblogInfoExt info = (MicroblogInfoExt) l.getAdapter().getItem(position);
        WeiboActivityUtils.toMicroblogDetailActivity(getActivity(), info, false, false, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The list's adapter wraps the header and footer, so positions are counted including the
        // header, and header or footer clicks give a null item, which is ignored.
        MicroblogInfoExt info = (MicroblogInfoExt) parent.getAdapter().getItem(position);
        if (info == null)
        {
            return;
        }
        WeiboActivityUtils.toMicroblogDetailActivity(getActivity(), info, false, false, false);
    }

    public void loadData(boolean refresh)
    {
        // Repeated pulls while a refresh is in flight are ignored; a running load-more task is
        // cancelled instead so the new first page replaces it.
        if (mLoadState != LOAD_STATE_REFRESH)
        {
            mLoadState = LOAD_STATE_REFRESH;
            mTvFooter.setText(R.string.weibo_foot_loading);
            footerView.setVisibility(View.GONE);
            if (mLoadTask != null && mLoadTask.getStatus() == AsyncTask.Status.RUNNING)
            {
                mLoadTask.cancel(true);
            }
            // Long.MAX_VALUE marks the newest page, and isFirstPage in deliverResult is expected
            // to match it.
            mLoadTask = new LoadTask(refresh, Long.MAX_VALUE);
            PagedAsyncTask.executeOnExecutor(mLoadTask, new Void[0]);
        }
    }

    @Override
    public void onLastItemVisible()
    {
        if (!mNoMoreData && adapter != null)
        {
            if (mLoadState == LOAD_STATE_NORMAL)
            {
                // The state is set before the last item is checked, so no other load-more starts
                // until a result or loadData changes it.
                mLoadState = LOAD_STATE_LOAD_MORE;

                // 先取出最后一条，记录该条的ID
                MicroblogInfoExt lastMsg = adapter.getLastMicroblogItem();
                if (lastMsg != null)
                {
                    footerView.setVisibility(View.VISIBLE);
                    // The last item's irtId selects the next page; deliverResult appends this
                    // result because the state is load-more.
                    mLoadTask = new LoadTask(true, lastMsg.getIrtId());
                    PagedAsyncTask.executeOnExecutor(mLoadTask, new Void[0]);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // A pull-down always asks for a fresh first page through the same guard as other
        // refreshes.
        this.loadData(true);
    }

    @Override
    public void onDestroyView()
    {
        // Removes the receiver registered in createListView, so a rebuilt view registers it again
        // without adding a duplicate.
        super.onDestroyView();

        // 移除刷新列表广播接收器
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
    }
}
