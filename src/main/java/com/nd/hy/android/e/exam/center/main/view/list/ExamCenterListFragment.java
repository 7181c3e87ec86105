/*
 * Shows a paged, filterable list of exams in a RecyclerView whose two headers are a category tag
 * strip and a sort radio group. Every load goes through loadExamListByTagIds, which calls the exam
 * service on an IO thread and handles the result on the main thread in updateExamList. Tag
 * selections, sort changes, pull-to-refresh, the condition popup and bus events all change
 * mTagIdsOfFilterCondition or mOrderBy and then reload from page 0. mIsLoading allows only one
 * request at a time, and mRequestSeq discards responses from requests that a later one has
 * replaced. A floating condition bar appears once both headers have scrolled off.
 */
package com.nd.hy.android.e.exam.center.main.view.list;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.config.ConditionConfig;
import com.nd.hy.android.e.exam.center.main.utils.DataAnalysisUtil;
import com.nd.hy.android.e.exam.center.main.utils.NetWorkUtil;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment;
import com.nd.hy.android.e.exam.center.main.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.e.exam.center.main.view.widget.custom.CommonStateView;
import com.nd.hy.android.e.exam.center.main.view.widget.custom.RecyclerViewLoadMoreUtil;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.hy.android.search.tag.view.adapter.EleSearchCategoryAdapter;
import com.nd.hy.android.search.tag.view.widget.SearchTagView;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 试卷      <br>
 */
public class ExamCenterListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, SearchTagView.OnLoadTagListener {
    private static final String TAG = ExamCenterListFragment.class.getSimpleName();

    private RecyclerView                       mRvList;
    private SwipeRefreshLayout                 mSrlContainer;
    private ExamCenterSearchConditionPpw       mPpwSearchCondition;
    private LinearLayoutManager                mLayoutManager;
    /**
     * Shared with the intermediary through setmDataList. When a response has no items, it holds a
     * single exam whose id is ITEM_IS_EMPTY.
     */
    private List<ExamList.Exam>                mExamList;
    private RecyclerViewLoadMoreUtil           mRvLoadMoreUtil;
    private ExamCenterListIntermediary         mExamCenterListIntermediary;
    private RecyclerViewHeaderFooterAdapter    mRecyclerViewHeaderFooterAdapter;
    private LinearLayout                       mLlFloatSearchCondition;
    private TextView                           mTvSearchCondition;
    /**
     * Tag ids sent with every request. Tag view callbacks replace this reference outright, while
     * doJump clears and refills it in place.
     */
    private List<String>                       mTagIdsOfFilterCondition;
    @Restore("SORT_TYPE")
    private int                                mOrderBy;
    private int mTotalCount;
    private int mMaxPageNo;
    /**
     * Zero-based index of the next page to request. It advances only on a successful response.
     */
    private int mPageNo;
    private CommonStateView mCommonStateView;
    /**
     * Blocks overlapping requests. It is cleared by the response or error handler, or forcibly by
     * the reset and sort-change paths so that a newer query can start at once.
     */
    private boolean         mIsLoading;
    /**
     * Each request captures its own incremented value, and its callbacks return early unless it
     * still matches. A forced reload therefore silences any request still in flight.
     */
    private int             mRequestSeq;
    private String mSearchConditionTitle;   // 筛选条件
    private String mOrderTitle;             // 排序规则
    private static final String SEPARATOR = " • ";

    private static final int PAGE_SIZE = 10;

    private static final String CUSTOM_TYPE = "auxo-exam-center";

    private RadioGroup  mRgSortHead;
    private RadioButton mRbSortComprehensive;
    private RadioButton mRbSortNew;
    private RadioButton mRbSortHot;

    private EleSearchCategoryAdapter mSearchCategoryAdapter;
    private SearchTagView            mSearchCategoryTagView;

    private static final String TAG_ID_FROM_RECOMMEND = "TAG_ID_FROM_RECOMMEND";
    /**
     * 本地智能推荐的tagId
     */
    @Restore (TAG_ID_FROM_RECOMMEND) private String mTagIdFromRecommend = "";

    /**
     * Set by doJump and consumed by the next non-empty response, which scrolls the list so the
     * exam rows start at the top.
     */
    private boolean mIsNeedScrollAuto;

    @Override protected int getLayoutId() {
        return R.layout.hyeec_fragment_exam_center_list;
    }

    @Override protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        Ln.d("start");
        initData();
        initView();
        initEvents();
        // 本地智能推荐
        // 有tagId，直接搜索试卷列表
        if (!TextUtils.isEmpty(mTagIdFromRecommend)) {
            // Runs after initData has created the list, so the first request is already filtered
            // by the recommended tag.
            mTagIdsOfFilterCondition.add(mTagIdFromRecommend);
        }
        loadExamListByTagIds(false);

        Ln.d("end");
    }

    @Override public void onResume() {
        super.onResume();
        DataAnalysisUtil.onAnalyticsEvent(getContext(), "ele2_exam_list");
    }

    public static ExamCenterListFragment newInstance(String tagIdFromRecommend) {
        return FragmentBuilder.create(new ExamCenterListFragment())
                .putSerializable(TAG_ID_FROM_RECOMMEND, tagIdFromRecommend)
                .build();
    }

    public static ExamCenterListFragment newInstance() {
        return FragmentBuilder.create(new ExamCenterListFragment())
                .build();
    }

    private void loadExamListByTagIds(final boolean isLoadMore) {
        if (!NetWorkUtil.isNetworkConnected(getActivity())) {
            // The network-failure state replaces the screen only when nothing is shown yet.
            // Already loaded rows stay visible and just stop the refresh spinner.
            if (mExamList.isEmpty()) {
                mCommonStateView.showNetWorkConnectFailed();
            }
            mSrlContainer.setRefreshing(false);
            Logger.write(Log.INFO, "E-EXAM-CENTER", TAG + getString(R.string.hyeec_network_exception));
        } else {
            // Ceiling division of the total by PAGE_SIZE. For example, 25 exams gives 25 % 10 = 5
            // > 0, so 25 / 10 + 1 = 3 pages, while 20 exams gives exactly 2.
            if (mTotalCount % PAGE_SIZE > 0) {
                mMaxPageNo = mTotalCount / PAGE_SIZE + 1;
            } else {
                mMaxPageNo = mTotalCount / PAGE_SIZE;
            }
            // Load-more stops when the total is still unknown (0, so mMaxPageNo is 0) or when
            // every page has been fetched. For example, with mPageNo 3 and mMaxPageNo 3 it
            // returns.
            if (isLoadMore) {
                if (mMaxPageNo <= 0) {
                    return;
                }
                if (mPageNo >= mMaxPageNo) {
                    return;
                }
            } else if (!mIsLoading) {
                // A non-load-more call restarts from page 0 unless it is dropped below, leaving
                // mPageNo for the request in flight. The list itself is only replaced when the
                // response arrives, in updateExamList.
                mPageNo = 0;
            }
            // While a request is in flight, the call is dropped entirely and does not queue.
            if (!mIsLoading) {
                mIsLoading = true;
                final int requestSeq = ++mRequestSeq;
                Logger.write(Log.INFO, "E-EXAM-CENTER", TAG + getString(R.string.hyeec_listview_loading));
                getDataLayer()
                        .getExamService()
                        .getExamListByTagIds(mPageNo, PAGE_SIZE, mTagIdsOfFilterCondition, mOrderBy)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ExamList>() {
                            @Override
                            public void call(ExamList examList) {
                                handleExamList(examList);
                            }

                            public void handleExamList(ExamList examList) {
                                // Ignores responses that arrive after the fragment is detached or
                                // after a newer request has been issued.
                                if (!isAdded() || requestSeq != mRequestSeq) {
                                    return;
                                }
                                Logger.write(Log.INFO,
                                        "E-EXAM-CENTER",
                                        TAG + getString(R.string.hyeec_listview_loading_success));
                                mIsLoading = false;
                                // Advanced before updateExamList so the next load-more asks for
                                // the following page.
                                ++mPageNo;
                                if (mSrlContainer.isRefreshing()) {
                                    mSrlContainer.setRefreshing(false);
                                }
                                updateExamList(examList, isLoadMore);
                            }

                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleLoadError(throwable);
                            }

                            public void handleLoadError(Throwable throwable) {
                                if (!isAdded() || requestSeq != mRequestSeq) {
                                    return;
                                }
                                Logger.write(Log.ERROR,
                                        "E-EXAM-CENTER",
                                        TAG + getString(R.string.hyeec_listview_loading_failed) + throwable.getMessage());
                                mIsLoading = false;
                                // The footer changes to the failure state only if it was showing
                                // the loading state. That happens for load-more calls; refresh
                                // failures just stop the spinner.
                                if (mRvLoadMoreUtil.getLoadState() == RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOADING) {
                                    mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
                                }
                                if (mSrlContainer.isRefreshing()) {
                                    mSrlContainer.setRefreshing(false);
                                }
                                showMessage(throwable.getMessage());
                            }
                        });
            } else {
                return;
            }
        }
    }

    /**
     * 更新试卷列表数据
     */
    private void updateExamList(ExamList examList, boolean isLoadMore) {
        // A null response is ignored. mIsLoading and mPageNo have already been updated by the
        // caller.
        if (examList != null) {
            // Stored so the next loadExamListByTagIds can recompute mMaxPageNo.
            mTotalCount = examList.getTotalCount();
            final List<ExamList.Exam> exams = examList.getItems();
            mCommonStateView.showContent();
            if (exams != null && !exams.isEmpty()) {
                if (isLoadMore) {
                    mExamList.addAll(exams);
                } else {
                    // Full reloads replace the rows only here, when the new data arrives, so old
                    // rows stay visible during the request.
                    mExamList.clear();
                    mExamList.addAll(exams);
                }
                mExamCenterListIntermediary.setmDataList(mExamList);
                mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();
                if (mIsNeedScrollAuto) {
                    doScroll();
                    mIsNeedScrollAuto = false;
                }
                // Compares rows held against the server total. For example, 20 of 25 leaves the
                // footer idle for more loading, and 25 of 25 shows no more data.
                if (mExamCenterListIntermediary.getItemCount() >= examList.getTotalCount()) {
                    mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
                } else {
                    mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
                }
            } else {
                // 无数据情况
                ExamList.Exam exam = new ExamList.Exam();
                exam.setExamId("ITEM_IS_EMPTY");
                mExamList.clear();
                mExamList.add(exam);
                mExamCenterListIntermediary.setmDataList(mExamList);
                mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();
                mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_HIND);
                mLlFloatSearchCondition.setVisibility(View.GONE);
                mIsNeedScrollAuto = false;
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mExamList = new ArrayList<>();
        mTagIdsOfFilterCondition = new ArrayList<>();
    }

    /**
     * 初始化视图组件
     */
    private void initView() {
        mSrlContainer = (SwipeRefreshLayout) findView(R.id.srl_exam_center_list);
        mRvList = (RecyclerView) findView(R.id.rv_exam_center_paper_list);
        mLlFloatSearchCondition = (LinearLayout) findView(R.id.ll_float_search_condition);
        mTvSearchCondition = (TextView) findView(R.id.tv_search_condition);
        mCommonStateView = (CommonStateView) findView(R.id.hyeec_fl_common_state_learning);

        mOrderTitle = getString(R.string.hyeec_sort_comprehensive);
        mTvSearchCondition.setText(mOrderTitle);

        mLayoutManager = new LinearLayoutManager(getActivity());

        mExamCenterListIntermediary = new ExamCenterListIntermediary(getContext());
        // The wrapper adapter puts headers ahead of the intermediary's rows. Header positions
        // therefore shift every exam row's index.
        mRecyclerViewHeaderFooterAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mExamCenterListIntermediary);

        mSearchCategoryTagView = new SearchTagView(getContext());
        mSearchCategoryAdapter = new EleSearchCategoryAdapter(getContext());
        mSearchCategoryTagView.setAdapter(mSearchCategoryAdapter);
        mSearchCategoryTagView.setOnSelectChangeListener();
        mSearchCategoryTagView.setOnLoadTagListener(this);
        mSearchCategoryTagView.setOnSelectChangeListener(new SearchTagView.OnSelectChangeListener() {
            @Override
            public void onSelectChangeListener(List<String> tagIds, String tagTitles, String tagId) {
                // A tag selection replaces the filter ids and restarts paging at once. The bar
                // text joins the tag titles and the sort title with SEPARATOR.
                mTagIdsOfFilterCondition = tagIds;
                mSearchConditionTitle = tagTitles;
                resetLoadExamListByTagIds();
                if (tagTitles != null && !tagTitles.isEmpty()) {
                    mTvSearchCondition.setText(tagTitles + SEPARATOR + mOrderTitle);
                } else {
                    mTvSearchCondition.setText(mOrderTitle);
                }
            }
        });
        // The tag result arrives through onLoadTagSuccess or onLoadTagFail.
        mSearchCategoryTagView.requestNetWorkData(CUSTOM_TYPE);

        mRvLoadMoreUtil = new RecyclerViewLoadMoreUtil(getContext(), mRvList, mRecyclerViewHeaderFooterAdapter);
        /* 排序搜索框 */
        final View vSortSearchView = LayoutInflater.from(getContext()).inflate(R.layout.hyeec_paper_sort_search_view, null);
        mRgSortHead = (RadioGroup)vSortSearchView.findViewById(R.id.rg_sort_search);
        mRbSortComprehensive = (RadioButton)vSortSearchView.findViewById(R.id.ele_rb_sort_comprehensive);
        mRbSortNew = (RadioButton)vSortSearchView.findViewById(R.id.ele_rb_sort_new);
        mRbSortHot = (RadioButton)vSortSearchView.findViewById(R.id.ele_rb_sort_hot);
        /* 部署RecyclerView顶部内容 */
        mRecyclerViewHeaderFooterAdapter.addHeader(mSearchCategoryTagView);
        mRecyclerViewHeaderFooterAdapter.addHeader(vSortSearchView);
        mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();

        mRvList.setLayoutManager(mLayoutManager);
        mRvList.setHasFixedSize(true);
        mRvList.setAdapter(mRecyclerViewHeaderFooterAdapter);
    }

    /**
     * 添加事件
     */
    private void initEvents() {
        mSrlContainer.setOnRefreshListener(this);
        bindScrollListener();
        mLlFloatSearchCondition.setOnClickListener(this);
        setLoadMoreListener();
        setOnCheckedChangeListener();
    }

    /**
     * 设置标题
     */
    private void setSortTitle() {
        mSearchConditionTitle = mSearchCategoryTagView.getFilterConditionTitles();
        if (mSearchConditionTitle != null && !mSearchConditionTitle.isEmpty()) {
            mTvSearchCondition.setText(mSearchConditionTitle + SEPARATOR + mOrderTitle);
        } else {
            mTvSearchCondition.setText(mOrderTitle);
        }
    }

    private void setOnCheckedChangeListener() {
        mRgSortHead.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A reload happens only when mOrderBy actually changes. mIsLoading is forced false
                // so the new order is fetched even if a request is pending, whose stale response
                // the sequence check then drops.
                boolean isChange = false;
                if (checkedId == R.id.ele_rb_sort_comprehensive) {
                    if (mOrderBy != 0) {
                        mOrderBy = 0;
                        mOrderTitle = getString(R.string.hyeec_sort_comprehensive);
                        isChange = true;
                    }
                } else if (checkedId == R.id.ele_rb_sort_new) {
                    if (mOrderBy != 1) {
                        mOrderBy = 1;
                        mOrderTitle = getString(R.string.hyeec_sort_latest);
                        isChange = true;
                    }
                } else if (checkedId == R.id.ele_rb_sort_hot) {
                    if (mOrderBy != 2) {
                        mOrderBy = 2;
                        mOrderTitle = getString(R.string.hyeec_sort_hottest);
                        isChange = true;
                    }
                }
                if (isChange) {
                    mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
                    mIsLoading = false;
                    loadExamListByTagIds(false);
                }
                // Runs even without a change, so the bar text always reflects the current tags and
                // order.
                setSortTitle();
            }
        });
    }

    private void setLoadMoreListener() {
        mRvLoadMoreUtil.setOnLoadMoreListener(new RecyclerViewLoadMoreUtil.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadExamListByTagIds(true);
            }
        });
    }

    private void bindScrollListener() {
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager lm = mRvList.getLayoutManager();
                // Position 2 or later means both header views are off screen, so the floating
                // condition bar stands in for them.
                int firstCompletelyVisibleItemPosition = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                if (firstCompletelyVisibleItemPosition > 1) {
                    mLlFloatSearchCondition.setVisibility(View.VISIBLE);
                } else {
                    mLlFloatSearchCondition.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the scroll listener, which refers to the floating bar.
        mRvList.clearOnScrollListeners();
    }

    @Override
    public void onClick(final View v) {
        final int viewId = v.getId();
        if (viewId == R.id.ll_float_search_condition) {
            showConditionPopupWindow();
        }
    }

    @Override
    public void onRefresh() {
        // If the category tags never loaded, they are requested again and the spinner is stopped
        // right away. The exam list is reloaded either way, unless a request is already in flight.
        if (mSearchCategoryTagView.getDataList() == null || mSearchCategoryTagView.getDataList().isEmpty()) {
            mSearchCategoryTagView.requestNetWorkData(CUSTOM_TYPE);
            mSrlContainer.setRefreshing(false);
        }
        loadExamListByTagIds(false);
    }

    private void showConditionPopupWindow() {
        final View mainView = getView();
        // The popup receives the current order. Its grid gets a fresh adapter with showAll set,
        // filled from the tag view's own data list.
        mPpwSearchCondition = new ExamCenterSearchConditionPpw(getContext(), mOrderBy, new ExamCenterSearchConditionPpw.OnGridViewAfterCreate() {
            @Override
            public void onAfterCreate(final GridView gridView) {
                final EleSearchCategoryAdapter adapter = new EleSearchCategoryAdapter(getContext());
                adapter.setShowAll(true);
                adapter.setDataList(mSearchCategoryTagView.getDataList());
                gridView.setAdapter(adapter);
                adapter.setOnSelectChangeListener(new EleSearchCategoryAdapter.OnSelectChangeListener() {
                    @Override
                    public void OnSelectChangeListener(String tagId) {
                        // Resetting the adapter and calling getFilterConditions refreshes the tag
                        // view before its selected ids and titles are read back for the reload.
                        mSearchCategoryTagView.setAdapter(mSearchCategoryAdapter);
                        mSearchCategoryTagView.getFilterConditions();
                        mTagIdsOfFilterCondition = mSearchCategoryTagView.getTagIdsOfFilterCondition();
                        resetLoadExamListByTagIds();
                        setSortTitle();
                        mLlFloatSearchCondition.setVisibility(View.GONE);
                        mPpwSearchCondition.dismiss();
                    }
                });
            }
        });
        mPpwSearchCondition.setOnOrderChangeListener(new ExamCenterSearchConditionPpw.OnOrderChangeListener() {
            @Override
            public void onOrderChange(int orderBy) {
                // Order changes go through the radio buttons, so the group's listener performs the
                // reload.
                updateSortStatus(orderBy);
            }
        });
        // showAsDropDown positions from the anchor's bottom-left corner. These offsets move that
        // point to the root view's top-right corner.
        mPpwSearchCondition.showAsDropDown(mainView, mainView.getWidth(), -mainView.getHeight());
    }


    /**
     * Checking a button fires onCheckedChanged, which reloads when the order differs. Checking an
     * already checked button fires nothing, which is why doJump reloads itself when the order is
     * unchanged. Unknown values fall back to comprehensive.
     */
    public void updateSortStatus(int orderBy){
        switch (orderBy) {
            case 0:
                // 综合
                mRbSortComprehensive.setChecked(true);
                break;
            case 1:
                // 最新
                mRbSortNew.setChecked(true);
                break;
            case 2:
                // 最热
                mRbSortHot.setChecked(true);
                break;
            default:
                mRbSortComprehensive.setChecked(true);
                break;
        }
    }

    /**
     * Clears paging state and the busy flag so that the new filter loads at once, even if a
     * request is still in flight. That earlier request's response is ignored when it arrives.
     */
    private void resetLoadExamListByTagIds() {
        mPageNo = 0;
        mMaxPageNo = 0;
        mTotalCount = 0;
        mIsLoading = false;
        // Only the local list is emptied here. The view shows the old rows until the response
        // calls notifyDataSetChanged.
        mExamList.clear();
        loadExamListByTagIds(false);
    }

    @Override
    public void onLoadTagSuccess(List<String> tagIds) {
        if (!isAdded()) {
            Ln.e("exam center fragment isAdded false.");
            return ;
        }
        mTagIdsOfFilterCondition = tagIds;
        // 本地智能推荐
        // 有tagId，修改筛选项
        if (!TextUtils.isEmpty(mTagIdFromRecommend)) {
            mSearchCategoryTagView.clearSeletedTags();
            mSearchCategoryTagView.setTagSelectedPosition(mTagIdFromRecommend);
            setSortTitle();
        }
    }

    @Override
    public void onLoadTagFail(String msg) {
        if (!isAdded()) {
            Ln.e("exam center fragment isAdded false.");
            return ;
        }
        Logger.write(Log.ERROR,
                "E-EXAM-CENTER",
                TAG + getString(R.string.hyeec_tag_data_loading_failed));
        // Chooses the network-failure state or the generic failure state from the current
        // connectivity.
        if (!NetWorkUtil.isNetworkConnected(getActivity())) {
            mCommonStateView.showNetWorkConnectFailed();
        } else {
            mCommonStateView.showLoadFail();
        }
    }


    /**
     * Bus handler that applies a tag and sort order from a ConditionConfig and requests auto
     * scrolling once the results arrive.
     */
    @ReceiveEvents(name = {"method_tag_filter_of_exam_center"})
    private void doJump(Object object) {
        if (!isAdded()) {
            Ln.e("exam center fragment isAdded false.");
            return ;
        }
        if (object != null && object instanceof ConditionConfig) {
            ConditionConfig conditionConfig = (ConditionConfig) object;
            final String tagId = conditionConfig.getTagId();
            mIsNeedScrollAuto = true;
            // 筛选项
            mSearchCategoryTagView.clearSeletedTags();
            // An empty tag id leaves every tag unselected, so the list loads without a tag filter.
            if (!TextUtils.isEmpty(tagId)) {
                mSearchCategoryTagView.setTagSelectedPosition(tagId);
            }
            mSearchCategoryAdapter.notifyDataSetChanged();
            mTagIdsOfFilterCondition.clear();
            if (!TextUtils.isEmpty(tagId)) {
                mTagIdsOfFilterCondition.add(tagId);
            }
            int orderBy = conditionConfig.getSortType();
            // 排序方式
            if (mOrderBy == orderBy) {
                setSortTitle();
                mIsLoading = false;
                loadExamListByTagIds(false);
            } else {
                updateSortStatus(orderBy);
            }
        }
    }

    /**
     * 自动滚动页面
     */
    private void doScroll() {
        if (mIsNeedScrollAuto) {
            mIsNeedScrollAuto = false;
            int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
            int allItemCount = mRecyclerViewHeaderFooterAdapter.getIntermediaryCount() + mRecyclerViewHeaderFooterAdapter.getHeaderSize();
            if (lastVisibleItemPosition < allItemCount - 1)  {
                mLlFloatSearchCondition.setVisibility(View.VISIBLE);
                mLayoutManager.scrollToPositionWithOffset(2, 0);
            } else {
                mLlFloatSearchCondition.setVisibility(View.GONE);
            }
        }
    }
}
