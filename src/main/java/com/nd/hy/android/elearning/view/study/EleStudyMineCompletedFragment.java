/*
 * Shows the learner's completed study items as a paged list with pull-to-refresh, load-more paging
 * and a per-channel jump to each item's detail screen. On creation it reads the arguments, builds
 * the header, list and adapter, then starts a loader whose onUpdate replaces the list with the
 * stored first page. Each resume or pull-to-refresh sends a first-page request, and load-more
 * sends the last shown item's id as the cursor for its channel. Appended pages grow dataList, the
 * list the adapter also holds. mLastId and mLastChannel are re-read from its tail after every
 * append. The adapter's bottom state decides when scrolling or tapping may load the next page.
 */
package com.nd.hy.android.elearning.view.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.EleStudyMine;
import com.nd.hy.android.elearning.data.model.EleStudyMineItem;
import com.nd.hy.android.elearning.data.model.StudyTypeItem;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.view.base.BaseViewBridge;
import com.nd.hy.android.elearning.view.common.CommonDividerItemDecoration;
import com.nd.hy.android.elearning.view.common.CommonStateView;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.job.EleJobIntroActivity;
import com.nd.hy.android.elearning.view.study.adapter.EleStudyMineCompleteRVAdapter;
import com.nd.hy.android.elearning.view.train.EleTrainIntroActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * 学习中心 已完成 Tab
 */
public class EleStudyMineCompletedFragment extends BaseStudyTabFragment implements IUpdateListener<EleStudyMine>, BaseViewBridge<List<EleStudyMineItem>>, EleStudyMineOnClickListener {
    public static final String TAG = EleStudyMineCompletedFragment.class.getSimpleName();

    /**
     * Keyed with the same names newInstance writes into the arguments; initData also assigns both
     * from the arguments on creation.
     */
    @Restore("project_id")
    private String mProjectId;
    @Restore("user_id")
    private String mUserId;
    private String mTitle;

    //条目数据集合
    private List<EleStudyMineItem> dataList = new ArrayList<>();
    /**
     * Sent unchanged as the group argument of every search request; loadLocalData passes the same
     * value to its loader.
     */
    private final int group = 4;
    /**
     * Page size for every network request, and the count setBottomState compares each response
     * against to decide whether more pages may exist.
     */
    private int page_Size = 10;

    private RecyclerView mRvList;
    // 下拉刷新
    private SwipeRefreshLayout mSrlContainer;

    private CommonStateView commonStateView;
    private EleStudyMineCompleteRVAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Adapter position of the last visible row, updated on every scroll and compared with the item
     * count once scrolling stops.
     */
    private int lastVisibleItem;
    private boolean isAppBarAllVisible;
    private boolean mShowHeader;
    private SimpleHeader mSimpleHeader;
    private List<StudyTypeItem> mChannels;
    /**
     * Paging cursor: the id and channel of the last item in dataList, rewritten by showContent and
     * turned into one of the four request cursors by requestSearchLoadMore.
     */
    private int mLastId = 0;
    private String mLastChannel = "";

    public EleStudyMineCompletedFragment() {
    }

    /**
     * Argument keys written here are the ones initData reads back; showHeader defaults to false
     * there if absent.
     */
    public static EleStudyMineCompletedFragment newInstance(String userId, String projectId, String title, boolean showHeader) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putString("project_id", projectId);
        bundle.putString("key_title", title);
        bundle.putBoolean("need_show_header", showHeader);
        EleStudyMineCompletedFragment tabStudyMineCompletedFragment = new EleStudyMineCompletedFragment();
        tabStudyMineCompletedFragment.setArguments(bundle);
        return tabStudyMineCompletedFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_study_mine_tab_fragment_completed;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: initView must create commonStateView, mSrlContainer and mAdapter before
        // loadLocalData starts the loader, because onUpdate uses all of them.
        initData();
        initView();
        loadLocalData();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // All cursors null asks for the first page; the observer then only stops the refresh
        // spinner, so the list changes through the loader's onUpdate.
        requestData(null, null, null, null, page_Size);
    }

    @ReceiveEvents(name = "StudyMineAppBarLayoutOffsetChanged")
    private void setAppBarAllVisible(boolean isAppBarAllVisible) {
        this.isAppBarAllVisible = isAppBarAllVisible;
        this.mSrlContainer.setEnabled(this.isAppBarAllVisible);
    }

    private void initData() {
        mProjectId = getArguments().getString("project_id");
        mUserId = getArguments().getString("user_id");
        mTitle = getArguments().getString("key_title");
        mShowHeader = getArguments().getBoolean("need_show_header", false);
        // Channel list is queried once per creation and passed to the adapter.
        mChannels = getDataLayer().getProjectService().queryChannelList(mUserId);
    }

    /**
     * 控件初始化
     */
    private void initView() {

        mSimpleHeader = (SimpleHeader) findViewCall(R.id.sh_study_finished);
        mSimpleHeader.setCenterText(R.string.ele_train_intro_tab_rank_board);
        mSimpleHeader.getCenterView().setTextColor(getResources().getColor(
                R.color.ele_include_toolbar_title_color));
        mSimpleHeader.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        mSimpleHeader.setPadding(20, 0, 20, 0);

        // In right-to-left layouts the back button goes on the right side of the header; both
        // placements simply finish the hosting activity.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())) {
            mSimpleHeader.bindRightView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            mSimpleHeader.bindLeftView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }

        // A non-empty title replaces the default center text set above; when the header is hidden
        // neither text shows.
        if (mShowHeader) {
            mSimpleHeader.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mTitle)) {
                mSimpleHeader.setCenterText(mTitle);
            }
        } else {
            mSimpleHeader.setVisibility(View.GONE);
        }

        commonStateView = findViewCall(R.id.ele_fl_common_state_completed);
        commonStateView.setEmptyTipString1(getString(R.string.ele_study_mine_complete_nodata));
        mProjectId = getArguments().getString("project_id");
        mUserId = getArguments().getString("user_id");

        mSrlContainer = findViewCall(R.id.ele_study_learning_swipe);
        mSrlContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Other listeners get the refresh event before this tab re-requests its own first
                // page.
                EventBus.postEvent("event_mystudy_refresh");
                requestRefreshData();
            }
        });

        mRvList = findViewCall(R.id.ele_study_list);
        mRvList = findViewCall(R.id.ele_study_list);
        mRvList.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(mLinearLayoutManager);

        //实现上拉自动加载更多
        mRvList.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Auto-load fires only when scrolling stops with the last adapter position visible
                // and the adapter in state 3; e.g. with 11 adapter items, lastVisibleItem must be
                // 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && (lastVisibleItem + 1) == mAdapter.getItemCount() && mAdapter.getLoadState() == 3) {
                    // Leaving state 3 before requesting keeps further idle scroll events from
                    // sending the same page again.
                    mAdapter.setBottomState(0);
                    // 上拉数据
                    requestSearchLoadMore();
                }
            }
        });

        // The adapter receives dataList itself, so showContent's appends and onUpdate's clear act
        // on the adapter's list too.
        mAdapter = new EleStudyMineCompleteRVAdapter(getActivity(), dataList, mChannels, this);

        CommonDividerItemDecoration itemDecoration =
                new CommonDividerItemDecoration(getActivity(), mLinearLayoutManager.getOrientation(), R.color.ele_color_10, (int) getResources().getDimension(R.dimen.list_divider_15dp));
        mRvList.addItemDecoration(itemDecoration);
        mRvList.setAdapter(mAdapter);
    }

    private void requestData(final Integer lastSingleCourseId, final Integer lastJobId, final Integer lastTrainId, final Integer lastCloudCourseId, int pageSize) {
        // bindLifecycle ties the request to this fragment's lifecycle; the same cursors and page
        // size are handed to the observer so it can tell a first page from a load-more.
        bindLifecycle(getDataLayer().getProjectService().getStudyMineSearch(mProjectId, group, pageSize,
                lastSingleCourseId, lastJobId, lastTrainId, lastCloudCourseId)).subscribe(
                getEleStudyMineObserver(lastSingleCourseId, lastJobId, lastTrainId, lastCloudCourseId, pageSize));
    }


    private Observer<EleStudyMine> getEleStudyMineObserver(final Integer lastSingleCourseId, final Integer lastJobId, final Integer lastTrainId, final Integer lastCloudCourseId, final int pageSize) {
        return new Observer<EleStudyMine>() {
            @Override
            public void onNext(EleStudyMine eleStudyMine) {
                // Only load-more responses (some cursor non-null) with a non-null item list are
                // appended and update the bottom state here.
                if ((lastSingleCourseId != null || lastJobId != null || lastTrainId != null || lastCloudCourseId != null) && eleStudyMine != null && eleStudyMine.getItems() != null) {
                    setBottomState(eleStudyMine, page_Size);
                    showContent(eleStudyMine.getItems());
                }
                dismissRefresh();
            }


            @Override
            public void onCompleted() {
                dismissRefresh();
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure the load-fail view is shown only if nothing is displayed yet;
                // otherwise the existing list stays and the footer switches to state 1, which
                // onBottomLoadMoreClick waits for before retrying.
                showSnackBar(throwable);
                if (dataList.size() == 0) {
                    showLoadFail();
                }
                mAdapter.setBottomState(1);

                // Calling onCompleted reuses its spinner dismissal.
                onCompleted();
            }
        };
    }

    private void requestRefreshData() {
        requestData(null, null, null, null, page_Size);
    }

    private void requestSearchLoadMore() {
        // The last item's channel chooses which cursor carries mLastId, e.g. a last item of
        // channel "job" with id 57 sends lastJobId 57 and nulls elsewhere; any other channel,
        // including the initial empty string, sends nothing.
        switch (mLastChannel) {
            case "job":
                requestData(null, mLastId, null, null, page_Size);
                break;
            case "train":
                requestData(null, null, mLastId, null, page_Size);
                break;
            case "other":
                requestData(mLastId, null, null, null, page_Size);
                break;
            case "cloudcourse":
                requestData(null, null, null, mLastId, page_Size);
                break;
        }
    }

    /**
     * Loader加载本地数据
     */
    private void loadLocalData() {
        int nGroup = 4;
        // The loader reports stored results for the user to onUpdate, which this fragment
        // implements.
        getLoaderManager().initLoader(genLoaderId(), null, EleLoaderFactory.createEleStudyMineSearchLoader(nGroup, mUserId, this));
    }

    /**
     * 设置尾布局样式
     *
     * @param eleStudyMine 数据集合
     * @param pageSize     每页加载个数
     */
    private void setBottomState(EleStudyMine eleStudyMine, int pageSize) {
        // With page_Size 10, a response of 10 items sets state 3 (more may follow) and 7 or 0
        // items set state 2; only state 3 lets scrolling trigger the next page.
        if (!eleStudyMine.getItems().isEmpty() && eleStudyMine.getItems().size() >= pageSize) {
            mAdapter.setBottomState(3);
        } else {
            mAdapter.setBottomState(2);
        }
    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_study_mine_complete;
    }

    @Override
    public void onUpdate(EleStudyMine eleStudyMine) {
        // A null result is ignored, leaving the current screen unchanged.
        if (eleStudyMine == null) {
            return;
        }
        try {
            // An empty result shows the empty view but does not clear dataList.
            if (eleStudyMine.getItems() == null || eleStudyMine.getItems().size() == 0) {
                showEmpty();
            } else {
                // A non-empty result replaces everything: clearing first makes showContent's
                // append yield exactly this page and resets the paging cursor to its last item.
                dataList.clear();
                setBottomState(eleStudyMine, page_Size);
                showContent(eleStudyMine.getItems());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading() {
        commonStateView.showLoading();
    }

    @Override
    public void showEmpty() {
        commonStateView.showEmpty();
    }

    @Override
    public void showContent(List<EleStudyMineItem> data) {
        commonStateView.showContent();

        // Items are appended, not replaced, so paging accumulates; callers that want a fresh list
        // clear dataList first.
        if (data != null) {
            dataList.addAll(data);
        }
        // The cursor is re-read from the tail after every append, so the next load-more continues
        // after the newest item.
        if (!dataList.isEmpty()) {
            mLastChannel = dataList.get(dataList.size() - 1).getChannel();
            mLastId = dataList.get(dataList.size() - 1).getId();
        }

        // mAdapter is normally already created by initView; this branch covers a call before it
        // exists.
        if (mAdapter == null) {
            mAdapter = new EleStudyMineCompleteRVAdapter(getActivity(), dataList, mChannels, this);
            mRvList.setAdapter(mAdapter);
        } else {
            mAdapter.setData(dataList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRefresh() {
        mSrlContainer.setRefreshing(true);
    }

    @Override
    public void setRefreshEnable(boolean b) {

    }

    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {

    }

    @Override
    public void dismissRefresh() {
        mSrlContainer.setRefreshing(false);
    }

    @Override
    public void showLoadFail() {
        commonStateView.showLoadFail();
    }

    @Override
    public void showToast(String msg) {
        showSnackBar(msg);
    }

    @Override
    public void onItemClick(final EleStudyMineItem item) {
        toStudyDdeil(item);
    }

    @Override
    public void onItemLastCourseClick(EleStudyMineItem item) {
        // no-op
    }

    @Override
    public void cancelEnroll(EleStudyMineItem item) {
        // no-op
    }

    @Override
    public void onBottomLoadMoreClick() {
        // Tap-to-load acts only in the failed state 1 set by onError; switching to 0 blocks
        // repeated taps while the request runs.
        if (1 == mAdapter.getLoadState()) {
            mAdapter.setBottomState(0);
            requestSearchLoadMore();
        }
    }

    /**
     * 进入学习详情
     */
    private void toStudyDdeil(final EleStudyMineItem item) {
        // Routes by channel: train and job open their intro screens with the id as a string, other
        // and cloudcourse go through the course launcher; any other channel does nothing.
        if (item.getChannel().contentEquals("train")) {
            final Intent intent = new Intent(getActivity(), EleTrainIntroActivity.class);
            intent.putExtra("train_id", item.getId() + "");
            intent.putExtra("train_name", item.getTitle());//培训名称
            getActivity().startActivity(intent);

        } else if (item.getChannel().contentEquals("job")) {
            final Intent intent = new Intent(getActivity(), EleJobIntroActivity.class);
            intent.putExtra("job_id", String.valueOf(item.getId()));
            intent.putExtra("job_name", item.getTitle());

            getActivity().startActivity(intent);
        } else if (item.getChannel().contentEquals("other")) {
            EleCourseStudyLauncher.goFromPublicCourse(getActivity(), mProjectId,
                    "2",item.convertPlatformCourse()  , 0);
        } else if (item.getChannel().contentEquals("cloudcourse")) {
            // The cloud course launch waits for an asynchronous target-id lookup; on failure only
            // a toast with the returned message appears.
            ChannelTargetIdUtil.getInstance().getChannelTargetId("cloudcourse", new ChannelTargetIdUtil.ChannelTargetIdCallback() {
                @Override
                public void onSuccess(String targetId) {
                    EleCourseStudyLauncher.goFromCloudCourse(getActivity(), mProjectId, targetId, item.convertPlatformCourse(), 0);
                }

                @Override
                public void onFailed(String msg) {
                    ToastUtil.toast(msg);
                }
            });
        }
    }

}
