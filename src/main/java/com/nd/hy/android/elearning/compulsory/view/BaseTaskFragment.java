/*
 * Shows one page type of the user's study tasks in a pull-to-refresh list, with an empty, error or
 * loading panel and a footer that reports paging state. The type comes from the `task_type`
 * argument and is mapped to `pageType` 1 to 4. That number filters a local database loader and is
 * sent to the remote task-list call. The remote call only yields a total count. Rows reach the
 * adapter only through the loader listener, which swaps `mStudyTaskInfoList` into the
 * intermediary. `mTotalCount`, `mPageIndex`, `isLoadingMore` and `mReqConError` tie paging, footer
 * and error display together. For today's tasks, it also updates a red dot and a launcher badge.
 */
package com.nd.hy.android.elearning.compulsory.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.BadgetHelper;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.excption.BizException;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.view.base.BaseFragment;
import com.nd.hy.android.elearning.compulsory.view.task.detail.CurrentTaskProvider;
import com.nd.hy.android.elearning.compulsory.view.task.detail.TaskDetailActivity;
import com.nd.hy.android.elearning.compulsory.view.utils.AnalyticsUtils;
import com.nd.hy.android.elearning.compulsory.view.utils.DbBasicListLoader;
import com.nd.hy.android.elearning.compulsory.view.utils.FastClickUtils;
import com.nd.hy.android.elearning.compulsory.view.utils.TaskListTotalCache;
import com.nd.hy.android.elearning.compulsory.view.utils.TimeFormat;
import com.nd.hy.android.elearning.compulsory.view.utils.TodayTaskCache;
import com.nd.hy.android.elearning.compulsory.view.utils.TodayTaskIsDragCache;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.hy.android.elearning.compulsory.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.Date;
import java.util.HashSet;
import java.util.List;

import retrofit.RetrofitError;

import rx.functions.Action1;

/**
 * 学习任务
 */
public class BaseTaskFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Icon in the empty/error panel; its image is switched among the network-error, load-fail and
     * no-task drawables.
     */
    ImageView mIvTaskSrc;

    RecyclerView mRecyclerView;

    SwipeRefreshLayout mSwipeRefreshLayout;

    TextView mTvEmpty;

    TextView mTvFindCourse;

    TextView mTvTetry;

    RelativeLayout mVgEmptyContainer;

    /**
     * Supplies the rows to `mTaskListAdapter` and is handed this fragment, so row clicks arrive at
     * `onClick`.
     */
    protected TaskListInterMediary mInterMediary;

    protected RecyclerViewHeaderFooterAdapter mTaskListAdapter;

    ProgressBar mProgressBar;

    /**
     * Latest rows delivered by the local loader; `null` until the first update. Its size is
     * compared with `mTotalCount` to decide whether more pages exist.
     */
    List<StudyTaskInfo> mStudyTaskInfoList;

    LinearLayoutManager mLayoutManager;

    private static final String E_LEARNING_MAIN = "cmp://com.nd.hy.elearning";

    private static final String E_LEARNING_MY_STUDY = "cmp://com.nd.hy.elearning/myStudyTab";

    /**
     * Positional format: `%1$s` takes the task's e-learning study type and `%2$s` the localized
     * page title.
     */
    private static final String E_LEARNING_MY_STUDY_PARAM_FORMATER = "?tabType=%1$s&title=%2$s";

    /**
     * Set by the remote error handler: true only when the failure is a `BizException` of kind
     * `NETWORK`. It picks which error text and icon `showErr` shows.
     */
    boolean isNetWoriErr;

    /**
     * Filled from the fragment arguments under the same key that `newInstance` writes.
     */
    @Restore("task_type")
    TaskType type;

    /**
     * Numeric form of `type` (1 today, 2 week, 3 learning, 4 ended); 0 until `intData` runs. Used
     * in the database filter, the API call, the total-cache key and the event checks.
     */
    int pageType = 0;

    // 首页页面类型
    public enum TaskType {
        TODAYTASK, // 今日任务
        WEEKYTASK, // 本周任务
        LEARNINGTASK, // 正在学习
        ENDTASK, // 已结束
    }
    /**
     * 底部的footerview
     */
    protected View mFooterView;

    /**
     * 底部加载条
     */
    protected ProgressBar mPbFooter;

    /**
     * 底部TextView
     */
    protected TextView mTvFooter;

    /**
     * Container inside the footer; its visibility is toggled separately, so the footer can stay in
     * the adapter while hidden.
     */
    protected RelativeLayout mRlFooter;

    /**
     * 是否显示找课程
     */
    boolean isShowFindCourse;

    /**
     * 是否正在加载
     */
    protected boolean isLoadingMore = false;

    /**
     * 每次拉取的条数
     */
    private static final int mPageSize = 50;

    /**
     * 分页数
     */
    private int mPageIndex = 0;

    /**
     * 请求出错次数
     */
    private int mReqConError = 0;

    /**
     * Total number of tasks the server reports for this page type. When still 0, the loader
     * listener falls back to the cached total.
     */
    protected int mTotalCount = 0;

    /**
     * Becomes true in `onResume` and is never cleared here. Remote errors are therefore drawn at
     * once only after the first resume; before that, the loader listener shows them later.
     */
    boolean iSonResume = false;

    /**
     * 本地数据Loader
     */
    IUpdateListener<List<StudyTaskInfo>> mStudyTaskInfoLoaderListener = new IUpdateListener<List<StudyTaskInfo>>() {
        // Runs on every local query result. Non-empty data hides the loading panel and rebinds the
        // adapter. Empty data shows the error panel only if a remote request has failed since the
        // last `remoteData` call; otherwise the loading or empty state is left as is.
        @Override
        public void onUpdate(List<StudyTaskInfo> studyTaskInfos) {
            mStudyTaskInfoList = studyTaskInfos;
            if (studyTaskInfos != null) {
                Ln.d("studyTaskInfos size:" + studyTaskInfos.size());
            }
            if (mTotalCount == 0) {
                // Key example: the week page reads the total stored under "StudytaskList2".
                mTotalCount = TaskListTotalCache.getTotal("StudytaskList" + String.valueOf(pageType));
            }

            // Guards against updates that arrive before the views exist or after the fragment has
            // lost its activity.
            if (mTaskListAdapter != null && mRecyclerView != null && getActivity() != null) {
                try {
                    if (mStudyTaskInfoList != null && !mStudyTaskInfoList.isEmpty()) {
                        completeRefresh();
                        resetData();
                    } else {
                        if (mReqConError > 0) {
                            showErr(isNetWoriErr);
                        }
                    }
                } catch (Exception e) {
                    Ln.d("mCommonArticleListLoaderListener.resetData():", e);
                }
            }
        }

    };

    static BaseTaskFragment newInstance(TaskType type) {
        BaseTaskFragment fragment = new BaseTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("task_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_f_frg_task_list;
    }

    /**
     * Order matters. `intData` must set `pageType` before the loader filter and the API call use
     * it, and `initView` must create the adapter before `initFootView` and the loader listener
     * touch it.
     */
    @Override
    protected void afterCreate(Bundle bundle) {
        intData();
        initView();
        bindListener();
        showLoading();
        initLocalData();
        remoteData();
    }

    /**
     * 初始化参数
     */
    protected void intData() {
        // `type` must already be restored here; a null value would throw on the switch. Only the
        // learning and ended pages offer "find course".
        switch (type) {
            case TODAYTASK:
                pageType = 1;
                isShowFindCourse = false;
                break;
            case WEEKYTASK:
                pageType = 2;
                isShowFindCourse = false;
                break;
            case LEARNINGTASK:
                pageType = 3;
                isShowFindCourse = true;
                break;
            case ENDTASK:
                pageType = 4;
                isShowFindCourse = true;
                break;
            default:
                break;
        }
    }

    protected void initView() {
        mVgEmptyContainer = getViewWithoutButterKnife(R.id.vg_empty_container);
        mTvEmpty = getViewWithoutButterKnife(R.id.tv_empty);
        mIvTaskSrc = getViewWithoutButterKnife(R.id.iv_task_src);
        mProgressBar = getViewWithoutButterKnife(R.id.pb_empty_loader);
        mTvFindCourse = getViewWithoutButterKnife(R.id.tv_find_course);
        mTvTetry = getViewWithoutButterKnife(R.id.tv_retry);
        mRecyclerView = getViewWithoutButterKnife(R.id.rv_task_list);
        mSwipeRefreshLayout = getViewWithoutButterKnife(R.id.swipe_refresh);
        mLayoutManager = new LinearLayoutManager(AppContextUtil.getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mInterMediary = new TaskListInterMediary(getActivity(), this);
        mTaskListAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mInterMediary);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mTaskListAdapter);
        // Starts the next page when scrolling stops on the last row, no load is running, and the
        // server total exceeds the loaded rows. When the two counts are equal, it switches the
        // footer to "no more data" instead.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 条目总数 ＝ 数据条目 + headerview
                int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                // Item count includes the header rows, so the last data row is detected even when
                // headers are present.
                int totalItemCount = mTaskListAdapter.getIntermediaryItemCount() + mTaskListAdapter.getHeaderCount();
                // 滚到最后一行
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= (totalItemCount - 1) && !isLoadingMore && mStudyTaskInfoList != null
                        && mTotalCount > mStudyTaskInfoList.size()) {
                    // Set before `loadMore` so further idle events cannot start a second request.
                    // Either remote callback clears it.
                    isLoadingMore = true;
                    loadMore();
                } else if (mStudyTaskInfoList != null && mTotalCount == mStudyTaskInfoList.size()) { // 显示已经全部的
                    showNoMoreView();
                }
            }
        });

        initFootView();

    }

    /**
     * The footer is inflated without a parent and added to the adapter once. It starts invisible,
     * so an empty or short list does not show it before paging state is known.
     */
    public void initFootView() {
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.ele_f_include_footer_view, null);
        mTvFooter = (TextView) mFooterView.findViewById(R.id.tv_foot_message);
        mPbFooter = (ProgressBar) mFooterView.findViewById(R.id.pb_foot_loader);
        mRlFooter = (RelativeLayout) mFooterView.findViewById(R.id.footer_view);
        mTaskListAdapter.addFooter(mFooterView);
        mFooterView.setVisibility(View.INVISIBLE);
    }

    protected void bindListener() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mTvTetry.setOnClickListener(this);
        mTvFindCourse.setOnClickListener(this);
    }

    /**
     * 重置数据
     */
    public void resetData() {
        // Replaces the intermediary's whole data set, then redraws everything, rather than
        // applying a diff.
        mInterMediary.setData(mStudyTaskInfoList);
        mTaskListAdapter.notifyDataSetChanged();
    }

    /**
     * 查询本地数据源
     */
    protected void initLocalData() {
        // Rows are limited to this page type and the current user, so switching users does not
        // show another user's tasks.
        ProviderCriteria providerCriteria = new ProviderCriteria().addEq("TaskType", pageType);
        providerCriteria.addEq("userId", UCManagerUtil.INSTANCE.getUserId());
        DbBasicListLoader<StudyTaskInfo> loader = new DbBasicListLoader<>(StudyTaskInfo.class, mStudyTaskInfoLoaderListener); // 上下文中唯一
        loader.setSelection(providerCriteria.getWhereClause(), providerCriteria.getWhereParams());
        // The layout id serves as the loader id, and restart replaces any earlier loader with that
        // id together with its selection.
        getLoaderManager().restartLoader(getLayoutId(), null, loader);
    }

    /**
     * Only the today page changes the dot. If the task list was marked dragged today, the dot is
     * hidden with an empty badge count. Otherwise the unseen count is the total minus today's
     * stored viewed ids. A clicked task is added first. Example: total 5 and 2 viewed ids give 3,
     * so the dot shows with badge "3". If there are no stored ids, the count is 0 and the dot is
     * hidden.
     */
    protected void setRetDot(int totalCount, StudyTaskInfo studyTaskInfo) {
        if (pageType == 1) {
            String time = TimeFormat.formatToYmd(new Date().getTime());
            String muuid = "";
            boolean isShow;
            TodayTaskIsDragCache todayTaskIsDragCache = new TodayTaskIsDragCache(AppContextUtils.getContext(), UCManagerUtil.INSTANCE.getUserId() + "");
            if (todayTaskIsDragCache.getIsDragCache(time)) {
                isShow = false;
            } else {
                TodayTaskCache todayTaskCache = new TodayTaskCache(AppContextUtils.getContext(), UCManagerUtil.INSTANCE.getUserId() + "");
                HashSet<String> ids = todayTaskCache.getIdListCache(time);
                if (studyTaskInfo != null && ids != null && !ids.contains(studyTaskInfo.getTaskId())) {
                    ids.add(studyTaskInfo.getTaskId());
                    todayTaskCache.updateIdListCache(time, ids);
                }
                int num = 0;
                if (ids != null) {
                    num = totalCount - ids.size();
                }
                isShow = num > 0;
                muuid = String.valueOf(num);
            }
            EventBus.postEvent("ele_f_set_red_dot", isShow);
            // The badge key depends on `BadgetHelper`'s flag: "forcestudy" in one mode, "main" in
            // the other.
            if (BadgetHelper.INSTANCE.isUeserForEle) {
                BadgetHelper.INSTANCE.changeBadget("forcestudy", muuid, isShow, ProtocolConstant.TYPE_BADGET.HAVE_MSG);
            } else {
                BadgetHelper.INSTANCE.changeBadget("main", muuid, isShow, ProtocolConstant.TYPE_BADGET.HAVE_MSG);
            }
        }
    }

    /**
     * 远程拉取数据
     */
    protected void remoteData() {
        // Error count restarts per request, so the loader listener shows an error only for a
        // failure of the latest request.
        mReqConError = 0;
        // Requests page `mPageIndex` of 50 for this page type. Success returns only the server
        // total. A total of 0 shows the empty panel, and each success recomputes the today dot.
        bindLifecycle(getDataLayer().getApiService().getStudyTaskList(pageType, mPageIndex, mPageSize, true)).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer count) {
                mTotalCount = count;
                if (mTotalCount == 0) {
                    setEmptyView();
                }
                hideSwipeRefresh();
                isLoadingMore = false;
                setRetDot(mTotalCount, null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Every failure stops the pull spinner, frees paging, and puts the footer into its
                // "more" state. The failure kind is then recorded for the error panel.
                hideSwipeRefresh();
                isLoadingMore = false;
                showErrFooterLoading();
                mReqConError++;
                if (throwable instanceof BizException) {
                    BizException bizException = (BizException) throwable;
                    if (bizException.getErrorKind() == RetrofitError.Kind.NETWORK) {
                        isNetWoriErr = true;
                    } else {
                        isNetWoriErr = false;
                    }
                } else {
                    isNetWoriErr = false;
                }
                if (iSonResume) {
                    showErr(isNetWoriErr);
                }
            }
        });
    }

    /**
     * 显示错误
     */
    protected void showErr(final boolean isNetWoriErr) {
        // Drawn 100 ms later on a new Handler. It skips drawing if the fragment has lost its
        // activity or views by then. Pull-to-refresh is disabled while the empty panel is visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && mProgressBar != null) {
                    if (mVgEmptyContainer.getVisibility() == View.VISIBLE) {
                        mSwipeRefreshLayout.setEnabled(false);
                    } else {
                        mSwipeRefreshLayout.setEnabled(true);
                    }
                    mProgressBar.setVisibility(View.GONE);
                    SpannableStringBuilder ssb;
                    if (isNetWoriErr) {
                        ssb = new SpannableStringBuilder(getActivity().getResources().getString(R.string.ele_f_net_work_err));
                        ssb.append("\n");
                        SpannableString secondLine = new SpannableString(getActivity().getResources().getString(R.string.ele_f_seems_to_be_in_strange_place));
                        // The second line is drawn at 0.86 of the text size in `color4`, below the
                        // first line.
                        secondLine.setSpan(new RelativeSizeSpan(0.86f), 0, secondLine.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
                        secondLine.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, secondLine.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置字体颜色
                        ssb.append(secondLine);
                        mIvTaskSrc.setImageResource(R.drawable.general_not_icon_network);
                    } else {
                        ssb = new SpannableStringBuilder(getActivity().getResources().getString(R.string.ele_f_load_fail));
                        ssb.append("\n");
                        SpannableString secondLine = new SpannableString(getActivity().getResources().getString(R.string.ele_f_network_error_2));
                        secondLine.setSpan(new RelativeSizeSpan(0.86f), 0, secondLine.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
                        secondLine.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, secondLine.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置字体颜色
                        ssb.append(secondLine);
                        mIvTaskSrc.setImageResource(R.drawable.general_not_icon_loading);
                    }
                    mTvEmpty.setText(ssb);
                    mIvTaskSrc.setVisibility(View.VISIBLE);
                    mTvTetry.setVisibility(View.VISIBLE);
                    mTvFindCourse.setVisibility(View.GONE);
                }
            }
        }, 100);

    }

    /**
     * 显示加载中
     */
    private void showLoading() {
        // Puts the panel into its waiting state: spinner on, and icon, retry and find-course
        // hidden. Pull-to-refresh stays usable only while the panel is hidden.
        if (mProgressBar != null && mVgEmptyContainer != null) {
            if (mVgEmptyContainer.getVisibility() == View.VISIBLE) {
                mSwipeRefreshLayout.setEnabled(false);
            } else {
                mSwipeRefreshLayout.setEnabled(true);
            }
            mProgressBar.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.ele_f_wait_for_loading);
            mIvTaskSrc.setVisibility(View.GONE);
            mTvFindCourse.setVisibility(View.GONE);
            mTvTetry.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新完成
     */
    protected void completeRefresh() {
        // Used once real rows exist: it stops the spinner and removes the whole empty/loading
        // panel.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            hideLoading();
        }

    }


    /**
     * 隐藏loading
     */
    private void hideLoading() {
        if (getActivity() != null && mVgEmptyContainer != null) {
            mSwipeRefreshLayout.setEnabled(true);
            mVgEmptyContainer.setVisibility(View.GONE);
        }
    }


    /**
     * 隐藏swipeRefresh的动画
     */
    protected void hideSwipeRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 显示下拉出错
     */
    protected void showErrFooterLoading() {
        // Resets the footer after a failed page so that it no longer shows a loading bar.
        if (mRlFooter != null) {
            mTvFooter.setText(R.string.ele_f_more);
            mPbFooter.setVisibility(View.GONE);
        }
    }


    /**
     * 显示已经到底的view
     */
    protected void showNoMoreView() {
        if (mRlFooter != null) {
            // The footer is kept invisible rather than removed when all items fit on one screen,
            // so a short list shows no "no more" text.
            if (isContentOverScreen()) {
                mRlFooter.setVisibility(View.VISIBLE);
            } else { // 不足一屏显示
                mRlFooter.setVisibility(View.INVISIBLE);
            }
            mPbFooter.setVisibility(View.GONE);
            mTvFooter.setText(R.string.ele_f_no_more_data);
        }
    }

    /**
     * 显示下拉加载更多
     */
    protected void showFooterLoading() {
        if (mTvFooter != null) {
            if (isContentOverScreen()) {
                mRlFooter.setVisibility(View.VISIBLE);
            } else { // 不足一屏显示
                mRlFooter.setVisibility(View.INVISIBLE);
            }
            mTvFooter.setText(R.string.ele_f_loading);
            mPbFooter.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 是否超过一屏
     */
    private boolean isContentOverScreen() {
        boolean isOver = false;
        if (mLayoutManager != null) {
            // Counts on-screen positions from the first fully visible to the last visible. If that
            // equals tasks plus headers plus footers, everything fits. Example: 3 tasks, 0 headers
            // and 1 footer, with positions 0..3 on screen, give 4 = 4, so it is not over one
            // screen.
            int screenVisibleCount = mLayoutManager.findLastVisibleItemPosition() - mLayoutManager.findFirstCompletelyVisibleItemPosition() + 1;
            if (screenVisibleCount != (mTotalCount + mTaskListAdapter.getHeaderCount() + mTaskListAdapter.getFooterCount())) {
                isOver = true;
            }

        }
        return isOver;
    }

    /**
     * 显示空白页面
     */
    protected void setEmptyView() {
        // Empty text depends on `pageType`. With `pageType` 0 the text is left unchanged. Retry is
        // hidden and find course is shown here.
        if (mVgEmptyContainer != null) {
            mSwipeRefreshLayout.setEnabled(true);
            mVgEmptyContainer.setVisibility(View.VISIBLE);
            if (pageType == 1) {
                mTvEmpty.setText(getString(R.string.ele_f_no_today_task));
            } else if (pageType == 2) {
                mTvEmpty.setText(getString(R.string.ele_f_no_week_task));
            } else if (pageType == 3 || pageType == 4) {
                mTvEmpty.setText(getString(R.string.ele_f_no_task));
            }
            mProgressBar.setVisibility(View.GONE);
            mIvTaskSrc.setImageResource(R.drawable.general_not_icon_elearning);
            mIvTaskSrc.setVisibility(View.VISIBLE);
            mTvTetry.setVisibility(View.GONE);
            mTvFindCourse.setVisibility(View.VISIBLE);
        }

    }

    /**
     * loadMore
     */
    protected void loadMore() {
        // Next page index comes from loaded rows divided by 50. Example: 50 rows give page 1. 75
        // rows also give 1, so that page is requested again.
        mPageIndex = mTaskListAdapter.getIntermediaryItemCount() / mPageSize;
        showFooterLoading();
        remoteData();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always restarts from the first page and also asks the header to refresh.
        mPageIndex = 0;
        remoteData();
        EventBus.postEvent("ele_f_refresh_task_head");
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within the fast-click window are ignored, which keeps a row from opening
        // twice.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        int viewId = v.getId();
        if (R.id.tv_retry == viewId) {
            showLoading();
            remoteData();
            EventBus.postEvent("ele_f_refresh_task_head");

        } else if (R.id.ll_root == viewId) {
            // The row carries its task as the view tag. Type 1 opens the detail screen through the
            // shared current-task holder. Type 2 opens the my-study tab, passing the study type
            // and title as query parameters. Other types only count the analytics event.
            StudyTaskInfo studyTaskInfo = (StudyTaskInfo) v.getTag();
            if (studyTaskInfo != null) {
                AnalyticsUtils.eventTaskSelect(getContext());
                if (studyTaskInfo.getType() == 1) {
                    CurrentTaskProvider.INSTANCE.setCurrentTask(studyTaskInfo);
                    Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
                    startActivity(intent);
                } else if (studyTaskInfo.getType() == 2) {
                    String cmpUrl = E_LEARNING_MY_STUDY;
                    String cmpParam = String.format(E_LEARNING_MY_STUDY_PARAM_FORMATER, studyTaskInfo.getElearningStudyType(),
                            getString(R.string.ele_f_volunteered_course_title));
                    AppFactory.instance().goPage(getActivity(), cmpUrl + cmpParam);
                    Ln.d(cmpUrl + cmpParam);
                }
                // Viewing a today task records it as seen, which can lower or clear the red dot.
                if (pageType == 1)
                    setRetDot(mTotalCount, studyTaskInfo);
            }

        } else if (R.id.tv_find_course == viewId) {
            EventBus.postEvent("ele_f_go_to_all_courses");
        }

    }

    @Override
    public void onResume() {
        iSonResume = true;
        super.onResume();
	}

	/**
	 * Only the today and week pages react. They show the waiting panel and fetch again, keeping
	 * the current page index.
	 */
	@ReceiveEvents(name = "ele_f_refresh_task_item")
    private void refreshData() {
        if (pageType == 1 || pageType == 2) {
            showLoading();
            remoteData();
        }
    }


    @Override
    public void onPause() {
        // Stops the refresh spinner when leaving the screen, so it is not left spinning on return.
        try {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {
        }
        super.onPause();
    }

    /**
     * Home tab refresh: a visible fragment shows the spinner itself, then follows the same path as
     * a pull.
     */
    @ReceiveEvents(name = "event_fresh_home")
    private void onTabRefresh(String eventname) {
        if (!isHidden() && mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    /**
     * Data change: a visible fragment refetches from the first page silently, without the spinner
     * or a header refresh.
     */
    @ReceiveEvents(name = "ele_f_data_change_refresh_item")
    private void refreshDataChange(String eventname) {
        if (!isHidden() && mSwipeRefreshLayout != null) {
            mPageIndex = 0;
            remoteData();
        }
    }
}
