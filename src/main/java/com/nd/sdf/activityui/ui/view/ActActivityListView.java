/*
 * Shows a pull-to-refresh list of activities and loads it page by page through
 * ActActivityProcessTask, with request type 11 for doGetActivityListTask, 22 for
 * doGetMyActivityListTask, 29 for doGetHotActivityListTask, 30 for search and 21 for the local
 * cache. Hosts must call setData first, because it builds the adapter and stores the item view
 * that every request uses. Results come back through mTaskCallback or mRecommonedTaskCallback into
 * handlerGetActivitysCallback. That method fills the adapter and toggles the empty panel, header
 * and filter bar. When a non-search list is empty, it starts a recommended list filtered by
 * country. Pull gestures repeat the last request, chosen from taskCode and mActCallStyle.
 */
package com.nd.sdf.activityui.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.sdf.activity.ActivitySdkFactory;
import com.nd.sdf.activity.module.activity.ActResultGetActs;
import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.sdf.activity.service.activity.IActActivityService;
import com.nd.sdf.activityui.ActUICfg;
import com.nd.sdf.activityui.ActiveComponent;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.base.ActAsyncTaskCallback;
import com.nd.sdf.activityui.base.ActBaseViewContainer;
import com.nd.sdf.activityui.base.ActCallStyle;
import com.nd.sdf.activityui.base.widget.ActCustomPullToRefreshListView;
import com.nd.sdf.activityui.base.widget.pagination.ActOffsetActPageInfo;
import com.nd.sdf.activityui.base.widget.pagination.IActPageInfo;
import com.nd.sdf.activityui.business.task.ActActivityProcessTask;
import com.nd.sdf.activityui.ui.activity.ActActivityDetail;
import com.nd.sdf.activityui.ui.adapter.ActivityListAdapter;
import com.nd.sdf.activityui.ui.adapter.impl.ActNormalDetailTabActPager;
import com.nd.sdf.activityui.ui.uiInterface.IRefreshListView;
import com.nd.sdf.activityui.ui.view.interf.ICreateActivityItemView;
import com.nd.sdf.activityui.ui.widget.ActActivityNoDataHeader;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.HashMap;
import java.util.List;

public class ActActivityListView extends ActBaseViewContainer implements ActCustomPullToRefreshListView.PullToActionListener {
    /**
     * Context
     */
    protected Activity mActivity;
    /**
     * 搜索地址串
     */
    private String mGeoLocation = "";
    /**
     * Fragment内控件
     */
    //ListView
    protected ActCustomPullToRefreshListView actListView;
    //Adapter
    protected ActivityListAdapter adapter;
    /**
     * 异步请求数据相关对象
     */
    //异步任务
    protected ActActivityProcessTask mActGetActivityListTask;
    //任务回调
    protected ActAsyncTaskCallback mTaskCallback;
    //推荐列表任务
    protected ActAsyncTaskCallback mRecommonedTaskCallback;
    //搜索关键词。
    protected HashMap<String, String> mSearchKey = new HashMap<>();
    //异步调用类型
    protected ActCallStyle mActCallStyle;
    /**
     * listView 的multiItemType实现
     */
    protected ICreateActivityItemView mItemView;

    /**
     * Empty-state panel and its message; a new request hides the panel, and so does any result
     * that leaves the adapter with rows.
     */
    private LinearLayout mLlNoData;
    private TextView mTvNoData;

    /**
     * Created on first use and reused; added as a list header after some results and removed after
     * five seconds or when the next request starts.
     */
    private ActActivityNoDataHeader mNoDataHeader;

    /**
     * Country id put into the recommended-list filter; read from the component's areaCode entry in
     * initData and overwritten by setSelectArea.
     */
    private long mCurrentCountryId;

    /**
     * Area chosen by the host; a non-empty value gives header type 2 with this name, and stops a
     * non-empty default list from showing the header.
     */
    private String mSelectArea;

    /**
     * Notified at the start of each pull-down refresh, before its request is made.
     */
    private IRefreshListView mIRefreshListViewListener;

    private OnActivityItemClickListener mAItemClickListener;

    /**
     * Given the cast list of every successful, non-error result, including load-more pages and
     * recommended lists.
     */
    private OnLoadingListener mOnLoadingListener;

    /**
     * Scope passed unchanged to every list request; set through initScope and null until then.
     */
    private String mScopeId;
    private String mScopeType;

    /**
     * Request type of the last list request that actually started; recommended and cache loads
     * leave it unchanged. Pull gestures and result handling branch on it, so it starts as the
     * default type 11.
     */
    private int taskCode = 11;

    /**
     * Field initializers, including mItemClickListener, have run once the super constructor
     * returns, so initView can attach that listener. The adapter is not built here; list requests
     * need setData first.
     */
    public ActActivityListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(R.layout.act_fragment_activity_list);
        initView();
        initEvent();
    }

    /**
     * Implemented by the host. When set, OnActivityItemClick replaces the default jump to
     * ActActivityDetail. The same object is also handed to the adapter.
     */
    public interface OnActivityItemClickListener {
        void OnActivityItemClick(String activityId);

        void onDelete(String activityId);
    }

    /**
     * Works before or after setData: the listener is kept and given to the adapter now, or when
     * initData creates it.
     */
    public void setAItemClickListener(OnActivityItemClickListener listener) {
        mAItemClickListener = listener;

        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }

    public void setOnLoadingListener(OnLoadingListener listener){
        this.mOnLoadingListener = listener;
    }

    public interface OnLoadingListener{
        void onFinish(List<?> result);
    }

    public ActActivityListView(Context context) {
        this(context, null);
    }

    /**
     * Must precede any list request. It stores the host activity, which the result callbacks check
     * so they can drop late results. It also stores the item view that casts results and names the
     * list data type, then builds the adapter.
     */
    public void setData(Activity activity, ICreateActivityItemView viewItem) {
        mActivity = activity;
        mItemView = viewItem;
        initData();
    }

    public void setIRefreshListViewListener(IRefreshListView listerner) {
        mIRefreshListViewListener = listerner;
    }

    /**
     * init View component
     */
    protected void initView() {
        setLoadingText(getResources().getString(R.string.act_activity_list_loading), getResources().getString(R.string.act_activity_list_loading_wait));//加载文字配置
        actListView = (ActCustomPullToRefreshListView) findViewById(R.id.actListView);
        actListView.setPullToActionListerner(this);
        // BOTH enables pull-down refresh and pull-up load more; setIsSearching can switch this to
        // pull-up only.
        actListView.setActionMode(ActCustomPullToRefreshListView.ActionMode.BOTH);
        actListView.setOnItemClickListener(mItemClickListener);
        // Both callbacks exist before any request, since every task is created with one of them.
        mTaskCallback = initAsyncTaskCallback();
        mRecommonedTaskCallback = initRecommonedTaskCallback();
        mLlNoData = (LinearLayout) findViewById(R.id.llNoSearchView);
        mTvNoData = (TextView) findViewById(R.id.tvNoSearch);
    }

    private void initEvent() {
        actListView.setOnItemClickListener(mItemClickListener);
        // When the list is attached to a window again, the adapter is re-notified so rows redraw
        // with its current data.
        actListView.getRefreshableView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
    }

    /**
     * initData by async task
     */
    private void initData() {
        // Built only once: a repeated setData keeps the existing adapter, its page info and the
        // item view it was built with, while mItemView, used by requests and result casting, is
        // replaced.
        if (adapter == null) {
            IActPageInfo<Object> mActPageInfo = new ActOffsetActPageInfo();
            adapter = new ActivityListAdapter(mActivity, mItemView, mActPageInfo);
            adapter.setOnItemClickListener(mAItemClickListener);
        }

        // Precondition: the component data map must hold a numeric areaCode, since Long.valueOf
        // throws NumberFormatException for null or non-numeric text.
        mCurrentCountryId = Long.valueOf(ActiveComponent.componentDataMap.get("areaCode"));
        actListView.setAdapter(adapter);

    }

    /**
     * go to activity detail
     */
    public static void gotoActivityDetail(Activity activity, String activityId) {
        Intent intent = new Intent();
        intent.setClass(activity, ActActivityDetail.class);
        intent.putExtra("ACTIVITY_ID", activityId);
        intent.putExtra("IPagerAdapter",new ActNormalDetailTabActPager(null));
        activity.startActivity(intent);
    }

    public void doGetActivityListTask(ActCallStyle callStyle, HashMap<String, String> searchKey) {
        // Each public request method stores its key map so pull-to-refresh and load-more can
        // repeat the query with the same filters.
        mSearchKey = searchKey;
        getAcitivtyListTask(11, callStyle, searchKey);
    }

    public void doGetSearchActivityListTask(HashMap<String, String> searchKey) {
        mSearchKey = searchKey;
        getAcitivtyListTask(30, ActCallStyle.CALL_STYLE_SEARCH, searchKey);
    }

    /**
     * 热门列表
     */
    public void doGetHotActivityListTask(ActCallStyle callStyle, HashMap<String, String> searchKey) {
        mSearchKey = searchKey;
        getAcitivtyListTask(29, callStyle, searchKey);
    }

    /**
     * 我参与的活动列表
     */
    public void doGetMyActivityListTask(ActCallStyle callStyle, HashMap<String, String> searchKey) {
        mSearchKey = searchKey;
        getAcitivtyListTask(22, callStyle, searchKey);
    }

    /**
     * 获取活动列表
     *
     * @param callStyle Fragment异步请求数据逻辑
     */
    private void getAcitivtyListTask(int requestType, ActCallStyle callStyle, HashMap<String, String> searchKey) {
        // A new request is dropped while the previous task still runs, and taskCode keeps the
        // running request's type. Overlapping pulls therefore never queue.
        if ((mActGetActivityListTask == null) || (!mActGetActivityListTask.isRunning())) {
            // Recorded before the request runs, so pull gestures and the result handler see this
            // type while it loads.
            taskCode = requestType;
            // Clear the empty panel and any no-data header left by the previous result.
            findViewById(R.id.llNoSearchView).setVisibility(View.GONE);
            hideNoDataHeaderView();
            mActCallStyle = callStyle;
            // A search starts a fresh result set, so the no-more-data footer from earlier paging
            // is removed.
            if (callStyle == ActCallStyle.CALL_STYLE_SEARCH) {
                if (actListView != null) {
                    actListView.removeNoMoreDataFootView();
                }
            }
            if (actListView != null) {
                actListView.setPageCtrlAction(callStyle);
            }
            mActGetActivityListTask = new ActActivityProcessTask(mCtx, this, requestType, callStyle, mTaskCallback);
            // Type 22 also sends the user id and location, type 30 sends neither, and the other
            // types send the location without the user id. Offset and limit come from the
            // adapter's page info for the given call style.
            if (requestType == 22) {
                mActGetActivityListTask.doExecute(((ActOffsetActPageInfo) adapter.getPageInfo()).getOffsetForRequest(callStyle),
                        ((ActOffsetActPageInfo) adapter.getPageInfo()).getLimitForRequest(callStyle),
                        mItemView.getRealListDataType(),
                        ActUICfg.getUid(),
                        searchKey,
                        mScopeId,
                        mScopeType,
                        mGeoLocation
                );

            } else if (requestType == 30) {
                mActGetActivityListTask.doExecute(((ActOffsetActPageInfo) adapter.getPageInfo()).getOffsetForRequest(callStyle),
                        ((ActOffsetActPageInfo) adapter.getPageInfo()).getLimitForRequest(callStyle),
                        mItemView.getRealListDataType(),
                        searchKey,
                        mScopeId,
                        mScopeType);
            } else {
                mActGetActivityListTask.doExecute(((ActOffsetActPageInfo) adapter.getPageInfo()).getOffsetForRequest(callStyle),
                        ((ActOffsetActPageInfo) adapter.getPageInfo()).getLimitForRequest(callStyle),
                        mItemView.getRealListDataType(),
                        searchKey,
                        mScopeId,
                        mScopeType,
                        mGeoLocation
                );
            }
        }
    }

    private void doGetRecommondedActivityListTask(ActCallStyle callStyle) {
        // Recommended items are a type 11 request filtered only by country, ignoring the user's
        // search keys; e.g. country id 86 gives the filter value "area0_id eq 86".
        HashMap<String, String> newKey = new HashMap<>();
        newKey.put("AREA0_ID", "area0_id eq " + mCurrentCountryId);
        // NONE marks that the list now shows recommended items, so onPullUpToLoadMore keeps paging
        // this list instead of the original request.
        mActCallStyle = ActCallStyle.CALL_STYLE_NONE;
        if (actListView != null) {
            actListView.removeNoMoreDataFootView();
            actListView.setPageCtrlAction(callStyle);
        }
        // Unlike getAcitivtyListTask, this neither checks for a running task nor changes taskCode;
        // results go to mRecommonedTaskCallback.
        mActGetActivityListTask = new ActActivityProcessTask(mCtx, this,
                11, callStyle, mRecommonedTaskCallback);
        mActGetActivityListTask.doExecute(((ActOffsetActPageInfo) adapter.getPageInfo()).getOffsetForRequest(callStyle),
                ((ActOffsetActPageInfo) adapter.getPageInfo()).getLimitForRequest(callStyle),
                mItemView.getRealListDataType(),
                newKey,
                mScopeId ,
                mScopeType
        );
    }

    public void initScope(String scopeId, String scopeType) {
        mScopeId = scopeId;
        mScopeType = scopeType;
    }
    /**
     * Joins the first two numbers with a comma, e.g. {22.5, 114.1} gives "22.5,114.1", so the
     * array needs at least two elements; null resets to empty. The string is sent with list
     * requests of every type except 30.
     */
    public void initGenLocation(double[] locations){
        if(locations == null){
            mGeoLocation = "";
        }else{
            mGeoLocation = locations[0] + "," + locations[1];
        }
    }

    public void doGetCacheActivityListTask(HashMap<String, String> searchKey) {
        mSearchKey = searchKey;
        findViewById(R.id.llNoSearchView).setVisibility(View.GONE);
        // Type 21 reads the locally cached list; its callback fills the adapter and then starts a
        // type 11 INIT request with the same keys. The task lives only in this local variable, so
        // the running-task check and onDestroy do not see it.
        ActActivityProcessTask processTask = new ActActivityProcessTask(mCtx, this,
                21,
                ActCallStyle.CALL_STYLE_INIT,
                mTaskCallback);
        processTask.doExecute(null);
    }

    public void doSaveCacheData(final ActResultGetActs acts) {
        // Clearing the current user's cache before saving leaves only this latest result stored;
        // the result handler calls this on a worker thread.
        IActActivityService actActivityService = ActivitySdkFactory.getInstance().getActActivityService();
        actActivityService.clearCurrentUserCacheActivities(String.valueOf(ActUICfg.getUid()));
        actActivityService.saveActivities(acts, String.valueOf(ActUICfg.getUid()));
    }

    /**
     * Applies one result from either callback; recomonedList tells whether it came from the
     * recommended request. The parameter mActCallStyle is the style the task started with and
     * shadows the field. A null result or a ResourceException clears the list and hides the filter
     * bar.
     */
    private void handlerGetActivitysCallback(ActCallStyle mActCallStyle,
                                             Object resultObject, boolean recomonedList) {
        List<?> actmodelList = null;
        if ((resultObject != null)
                && (!(resultObject instanceof ResourceException))) {
            actListView.setVisibility(View.VISIBLE);
            try {
                actmodelList = mItemView.castToRealListData(resultObject);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }

            List<ActivityModule> result = (List<ActivityModule>) actmodelList;

            for (ActivityModule module : result) {
                if (module != null) {
                    // Keeps the highest activity id seen, across every page and list.
                    ActiveComponent.compareMaxActivityId(module.getActivityId());
                }
            }

            if(mOnLoadingListener != null){
                mOnLoadingListener.onFinish(result);
            }

            adapter.updateData(result);
            // Every style updates the adapter, but only styles other than load more set it on the
            // list again and choose the empty-state view.
            if (mActCallStyle != ActCallStyle.CALL_STYLE_LOADMORE) {
                actListView.setAdapter(adapter);
                // A recommended list with rows shows the header; an empty one shows the no-filter
                // message.
                if (recomonedList) {
                    if (!(result == null || result.size() <= 0)) {
                        showNoDataHeader();
                    } else {
                        mLlNoData.setVisibility(View.VISIBLE);
                        mTvNoData.setText(R.string.act_activity_list_no_filter_activitys);
                    }
                } else {
                    // An empty normal list falls back to recommended items, except a search (type
                    // 30), which clears the adapter and shows the search no-data message instead;
                    // e.g. an empty type 29 result starts a recommended request.
                    if (result == null || result.size() == 0) {
                        if (taskCode != 30) {
                            doGetRecommondedActivityListTask(ActCallStyle.CALL_STYLE_NONE);
                        } else {
                            //设置无数据提示
                            adapter.clearData();
                            mLlNoData.setVisibility(View.VISIBLE);
                            mTvNoData.setText(R.string.act_activity_search_nodata);
                        }
                    } else {
                        // A non-search list with rows shows the header only when no area is
                        // selected.
                        if (taskCode != 30) {
                            if (TextUtils.isEmpty(mSelectArea)) {
                                showNoDataHeader();
                            }
                        }
                    }
                }

            }
            // The empty panel hides whenever the adapter holds rows, e.g. after a load-more page
            // adds to an earlier list.
            if (adapter.getCount() != 0) {
                mLlNoData.setVisibility(View.GONE);
            }
            // The filter bar is shown after any successful result except a search result.
            if (findViewById(R.id.llFilter).getVisibility() == View.GONE) {
                findViewById(R.id.llFilter).setVisibility(View.VISIBLE);
            }
            if (taskCode == 30) {
                findViewById(R.id.llFilter).setVisibility(View.GONE);
            }
            // Only first loads and refreshes with a full ActResultGetActs replace the cache;
            // search, load-more and recommended-only results are not saved.
            if ((mActCallStyle == ActCallStyle.CALL_STYLE_REFLASH || mActCallStyle == ActCallStyle.CALL_STYLE_INIT) &&
                    resultObject instanceof ActResultGetActs) {
                // 在后台线程中保存缓存
                final ActResultGetActs acts = (ActResultGetActs)resultObject;
                new Thread() {
                    public void run() {
                        doSaveCacheData(acts);
                    }
                }.start();
            }
        } else {
            adapter.clearData();
            findViewById(R.id.llFilter).setVisibility(View.GONE);
        }
        // 回调updata
        if (mActCallStyle == ActCallStyle.CALL_STYLE_REFLASH || mActCallStyle == ActCallStyle.CALL_STYLE_SEARCH || mActCallStyle == ActCallStyle.CALL_STYLE_INIT) {
            actListView.onRefreshComplete();
        } else if (mActCallStyle == ActCallStyle.CALL_STYLE_LOADMORE || mActCallStyle == ActCallStyle.CALL_STYLE_SEARCH) {
            actListView.onLoadMoreComplate();
        }
    }

    /**
     * Header type 1 is used for the default list (type 11) with neither TYPE_ID nor BEGIN_DATE set
     * and no area selected. Type 2 is that same case with an area, whose name is passed along.
     * Type 3 covers everything else.
     */
    private void showNoDataHeader(){
        if(taskCode == 11 &&
                TextUtils.isEmpty(mSearchKey.get("TYPE_ID")) &&
                TextUtils.isEmpty(mSearchKey.get("BEGIN_DATE"))){
            if (TextUtils.isEmpty(mSelectArea)) {
                addNoDataHeaderView(1,"");
            }else{
                addNoDataHeaderView(2,mSelectArea);
            }
        }else{
            addNoDataHeaderView(3,"");
        }
    }

    /**
     * 获取推荐活动列表返回结果
     *
     * @return ActAsyncTaskCallback
     */
    protected ActAsyncTaskCallback initRecommonedTaskCallback() {
        return new ActAsyncTaskCallback() {
            @Override
            public void processOnPostExecute(int taskCode, ActCallStyle typeCalled, Object resultObject) {
                // Results that arrive after onDestroy, or while the host activity finishes, are
                // dropped.
                if ((mActivity == null) || mActivity.isFinishing()) {
                    return;
                }
                // Recommended tasks are created only with code 11, so other codes are ignored.
                if (taskCode == 11) {
                    handlerGetActivitysCallback(typeCalled, resultObject, true);
                }
            }
        };
    }

    /**
     * 获取活动列表返回结果
     *
     * @return ActAsyncTaskCallback
     */
    protected ActAsyncTaskCallback initAsyncTaskCallback() {
        return new ActAsyncTaskCallback() {
            @Override
            public void processOnPostExecute(int taskCode, ActCallStyle typeCalled,
                                             Object resultObject) {
                if ((mActivity == null) || mActivity.isFinishing()) {
                    return;
                }
                List<?> actmodelList = null;

                // The cache result fills the adapter without any empty-state handling; every other
                // code goes to the shared handler as a normal list.
                if (taskCode == 21) {
                    actListView.setVisibility(View.VISIBLE);
                    if ((resultObject != null)
                            && (!(resultObject instanceof ResourceException))) {
                        try {
                            actmodelList = mItemView.castToRealListData(resultObject);
                            if (actmodelList != null && !actmodelList.isEmpty()) {
                            }
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }
                        adapter.updateData((List<ActivityModule>) actmodelList);
                    }
                    // Runs even when the cache read failed or was empty, so a network INIT request
                    // always follows the cache read.
                    doGetActivityListTask(ActCallStyle.CALL_STYLE_INIT, mSearchKey);
                } else {
                    handlerGetActivitysCallback(typeCalled, resultObject, false);
                }
            }
        };
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void delete(String activityId) {
        if (adapter != null) {
            // Removes the row from the adapter only; no request is made here.
            adapter.delete(activityId);
        }
    }

    public void setIsEditStatus(boolean bEditStatus) {
        if (adapter != null) {
            adapter.setIsEditStatus(bEditStatus);
        }
    }

    /**
     * Takes effect on the next result or request: the id feeds the next recommended filter and the
     * area decides the header type.
     */
    public void setSelectArea(String selectArea, long currentCountryId) {
        mSelectArea = selectArea;
        mCurrentCountryId = currentCountryId;
    }

    /**
     * Afterwards, callbacks drop late results because mActivity is null, and the delayed header
     * removal skips because actListView is null. cancel(false) does not interrupt a running task.
     * Methods that use actListView, mSearchKey or mItemView must not be called after this.
     */
    public void onDestroy() {
        mActivity = null;
        actListView = null;
        if (adapter != null) {
            adapter.destroy();
        }
        if (mActGetActivityListTask != null && mActGetActivityListTask.isRunning()) {
            mActGetActivityListTask.cancel(false);
        }
        mActGetActivityListTask = null;
        mSearchKey = null;
        mItemView = null;
    }

    public void smoothScrollToPosition(int pos) {
        if (actListView != null) {
            // The pos argument is not read; the list scrolls to its first row.
            actListView.getRefreshableView().smoothScrollToPosition(0);
        }
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Items come from the list's own adapter, which includes header rows; a header added
            // without data gives null here, so taps on it are ignored.
            final ActivityModule am = (ActivityModule) parent.getAdapter().getItem(position);
            if (am != null) {
                if (mAItemClickListener != null) {
                    mAItemClickListener.OnActivityItemClick(am.getActivityId());
                } else {
                    // Without a host listener, a tap opens ActActivityDetail from the host
                    // activity.
                    gotoActivityDetail(mActivity, am.getActivityId());
                }
            }
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (mIRefreshListViewListener != null) {
            mIRefreshListViewListener.refreshListView();
        }
        // Repeats the last request type as a refresh: types 22 and 29 rerun their own request, and
        // any other type, including a search (30), refreshes through type 11 with the stored keys.
        if (taskCode == 22) {
            doGetMyActivityListTask(ActCallStyle.CALL_STYLE_REFLASH, mSearchKey);
        } else if (taskCode == 29) {
            doGetHotActivityListTask(ActCallStyle.CALL_STYLE_REFLASH, mSearchKey);
        } else {
            doGetActivityListTask(ActCallStyle.CALL_STYLE_REFLASH, mSearchKey);
        }
    }

    @Override
    public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
        // After a recommended fallback mActCallStyle is NONE, so the next page comes from the
        // recommended list; otherwise the last request type is paged with the stored keys.
        if (mActCallStyle != null && mActCallStyle == ActCallStyle.CALL_STYLE_NONE) {
            doGetRecommondedActivityListTask(ActCallStyle.CALL_STYLE_LOADMORE);
        } else {
            if (taskCode == 22) {
                doGetMyActivityListTask(ActCallStyle.CALL_STYLE_LOADMORE, mSearchKey);
            } else if (taskCode == 29) {
                doGetHotActivityListTask(ActCallStyle.CALL_STYLE_LOADMORE, mSearchKey);
            } else if (taskCode == 30) {
                getAcitivtyListTask(30, ActCallStyle.CALL_STYLE_LOADMORE, mSearchKey);
            } else {
                doGetActivityListTask(ActCallStyle.CALL_STYLE_LOADMORE, mSearchKey);
            }
        }
    }

    private void hideNoDataHeaderView() {
        // Does nothing before the header is first created or after onDestroy.
        if (mNoDataHeader != null && actListView != null && actListView.getRefreshableView() != null) {
            if (actListView.getRefreshableView() != null) {
                actListView.getRefreshableView().removeHeaderView(mNoDataHeader);
            }
        }
    }

    /**
     * The header is added on each call and removed 5000 ms later by a Handler bound to the calling
     * thread's looper, so this must run on a thread with a looper, such as the UI thread.
     */
    public void addNoDataHeaderView(int type,String area) {
        if (mNoDataHeader == null) {
            mNoDataHeader = new ActActivityNoDataHeader(mCtx);
        }
        mNoDataHeader.showView(type, area);
        if (actListView != null) {
            actListView.getRefreshableView().addHeaderView(mNoDataHeader);
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (actListView != null) {
                        actListView.getRefreshableView().removeHeaderView(mNoDataHeader);
                    }
                }
            };
            handler.postDelayed(runnable, 5000);
        }
    }

    /**
     * Searching leaves only pull-up load more enabled; false restores both gestures.
     */
    public void setIsSearching(boolean isSearching) {
        if (isSearching) {
            actListView.setActionMode(ActCustomPullToRefreshListView.ActionMode.ONLY_PULLUPTOLOADMORE);
        } else {
            actListView.setActionMode(ActCustomPullToRefreshListView.ActionMode.BOTH);
        }
    }

}
