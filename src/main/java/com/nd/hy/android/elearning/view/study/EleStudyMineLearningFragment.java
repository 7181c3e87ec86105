/*
 * Shows the user's "currently learning" studies in a swipe-refresh RecyclerView that is fed from
 * two sources: a local loader whose results arrive in onUpdate, and paged network requests whose
 * observer appends further pages. afterCreate reads the arguments, builds the views and listeners,
 * then starts the loader, and each onReadyResume requests the first page. dataList is shared
 * state: onUpdate empties it, showContent appends to it and records the last item's channel and id
 * as the paging cursor, and requestSearchLoadMore turns that cursor into the channel-specific
 * "last id" of the next request. Adapter bottom states 0 to 3 gate when load-more may fire.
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
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.EleStudyMine;
import com.nd.hy.android.elearning.data.model.EleStudyMineItem;
import com.nd.hy.android.elearning.data.model.StudyTypeItem;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseViewBridge;
import com.nd.hy.android.elearning.view.common.CommonDividerItemDecoration;
import com.nd.hy.android.elearning.view.common.CommonStateView;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.job.EleJobIntroActivity;
import com.nd.hy.android.elearning.view.study.adapter.EleStudyMineLearningRVAdapter;
import com.nd.hy.android.elearning.view.train.EleTrainIntroActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * 学习 - 我的学习 - 正在学习
 * com.nd.hy.android.elearning.view.study
 */
public class EleStudyMineLearningFragment extends BaseStudyTabFragment implements EleStudyMineOnClickListener, IUpdateListener<EleStudyMine>, BaseViewBridge<List<EleStudyMineItem>> {

    public static final String TAG = EleStudyMineLearningFragment.class.getSimpleName();

    private CommonStateView commonStateView;
    private EleStudyMineLearningRVAdapter mAdapter;
    private SwipeRefreshLayout mSrlContainer;
    private RecyclerView mRvList;

    private List<EleStudyMineItem> dataList = new ArrayList<>();
    private List<StudyTypeItem>  mChannels;

    /** 当前最后一项的位置 */
    private int lastVisibleItem;

    private LinearLayoutManager mLinearLayoutManager;

    private boolean isAppBarAllVisible;

    private final int group = 1;

    public EleStudyMineLearningFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The four argument keys written here are the ones initData reads back; a missing
     * need_show_header reads as false there.
     */
    public static EleStudyMineLearningFragment newInstance(String userId, String projectId, String title, boolean showHeader) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("project_id", projectId);
        args.putString("key_title", title);
        args.putBoolean("need_show_header", showHeader);
        EleStudyMineLearningFragment fragment = new EleStudyMineLearningFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_study_mine_tab_fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void showRefresh() {
        mSrlContainer.setRefreshing(true);
    }

    @Override
    public void setRefreshEnable(boolean enable) {

    }

    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {

    }

    @Override
    public void dismissRefresh() {
        mSrlContainer.setRefreshing(false);
    }

    @Override
    public void showToast(String message) {

    }

    /**
     * Used as the count of every request and as the threshold in setBottomState, where a page
     * shorter than this marks the end of the list.
     */
    private int page_Size = 10;
    @Restore("project_id")
    private String mProjectId;
    @Restore("user_id")
    private String mUserId;

    private String mTitle;
    private boolean mShowHeader;

    private SimpleHeader mSimpleHeader;

    @Override
    public void showLoadFail() {
        commonStateView.showLoadFail();
    }

    @Override
    public void onUpdate(EleStudyMine eleStudyMine) {
        // A null update is ignored and the current list stays on screen.
        if (eleStudyMine != null) {
            try {
                // group is the constant 1, so every local update replaces the list rather than
                // adding to it.
                if (1 == group) {
                    dataList.clear();
                }
                // The footer state is set before the items are shown, so the adapter already knows
                // whether another page may follow when it redraws.
                setBottomState(eleStudyMine, page_Size);
                if (eleStudyMine.getItems() != null && eleStudyMine.getItems().size() != 0) {
                    showContent(eleStudyMine.getItems());
                } else {
                    showEmpty();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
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

        // New items are appended, so a load-more page extends the list while onUpdate's clear
        // makes a local update replace it.
        if (data != null) {
            dataList.addAll(data);
        }

        // The cursor always comes from the last item of the whole list; for example, if the list
        // ends with a "job" item of id 42, the next load-more sends lastJobId 42.
        if (!dataList.isEmpty()) {
            mLastChannel = dataList.get(dataList.size() - 1).getChannel();
            mLastId = dataList.get(dataList.size() - 1).getId();
        }

        // initView already creates the adapter, so this branch runs only if that creation never
        // happened.
        if (mAdapter == null) {
            mAdapter = new EleStudyMineLearningRVAdapter(getActivity(), dataList, mChannels, this);
            mRvList.setAdapter(mAdapter);
        } else {
            mAdapter.setData(dataList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemLastCourseClick(EleStudyMineItem item) {
        toLastCourse(item);
    }

    @Override
    public void cancelEnroll(EleStudyMineItem item) {

    }

    @Override
    public void onBottomLoadMoreClick() {
        // Retry is only allowed in state 1, which the observer's onError sets; switching to 0
        // before requesting means that later taps no longer match 1.
        if (1 == mAdapter.getLoadState()) {
            mAdapter.setBottomState(0);
            requestSearchLoadMore();
        }
    }

    /**
     * Paging cursor set by showContent; while it is still the empty string, requestSearchLoadMore
     * matches no case and sends no request.
     */
    private String mLastChannel = "";
    private int mLastId = 0;

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Every resume asks for the first page with all cursors null; onNext ignores such
        // responses, so the first page is drawn only through onUpdate.
        requestData(null, null, null, null, page_Size);
    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_study_mine_learning;
    }

    @Override
    public void onItemClick(EleStudyMineItem item) {
        toStudyDdeil(item);
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // The order matters: initView builds the adapter from mChannels set in initData, setView
        // needs the layout manager and adapter from initView, and the loader needs mUserId.
        initData();
        initView();
        initListener();
        setView();
        loadLocalData();
    }

    private void initData() {
        mProjectId = getArguments().getString("project_id");
        mUserId = getArguments().getString("user_id");
        mTitle = getArguments().getString("key_title");
        mShowHeader = getArguments().getBoolean("need_show_header", false);
        // The channel list is queried once for this user and handed to every adapter this fragment
        // creates.
        mChannels = getDataLayer().getProjectService().queryChannelList(mUserId);
    }

    private void initView() {
        mSimpleHeader = (SimpleHeader) findViewCall(R.id.sh_study_learning);
        // This resource title stays only when the header is hidden or mTitle is empty; otherwise
        // mTitle replaces it below.
        mSimpleHeader.setCenterText(R.string.ele_train_intro_tab_rank_board);
        mSimpleHeader.getCenterView().setTextColor(this.getResources().getColor(R.color.ele_include_toolbar_title_color));
        mSimpleHeader.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        mSimpleHeader.setPadding(20, 0, 20, 0);

        // In right-to-left layouts the back button is bound on the right, otherwise on the left;
        // both finish the host activity.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())) {
            mSimpleHeader.bindRightView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(final View v) {
                    getActivity().finish();
                }
            });
        } else {
            mSimpleHeader.bindLeftView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(final View v) {
                    getActivity().finish();
                }
            });
        }

        if (mShowHeader) {
            mSimpleHeader.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mTitle)) {
                mSimpleHeader.setCenterText(mTitle);
            }
        } else {
            mSimpleHeader.setVisibility(View.GONE);
        }

        commonStateView = (CommonStateView) findViewCall(R.id.ele_fl_common_state_learning);

        mSrlContainer = (SwipeRefreshLayout) findViewCall(R.id.ele_study_learning_swipe);

        mRvList = (RecyclerView) findViewCall(R.id.ele_study_list);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAdapter = new EleStudyMineLearningRVAdapter(getActivity(), dataList, mChannels, this);
    }

    private void initListener(){

        mSrlContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onRefresh() {
                // A pull posts a refresh event on the bus and then reloads from the first page.
                EventBus.postEvent("event_mystudy_refresh");
                requestRefreshData();
            }
        });

        mRvList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The last visible position is recorded on each scroll so the idle check below can
                // tell whether the list end is showing.
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more fires when scrolling stops with the final adapter position visible;
                // for example, with getItemCount 11 and position 10 visible, 10 + 1 equals 11.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    // State 3 is set by setBottomState only after a full page, so a short or
                    // failed page does not trigger scrolling load-more.
                    if (mAdapter.getLoadState() == 3) {
                        mAdapter.setBottomState(0);
                        requestSearchLoadMore();
                    }
                }
            }
        });
    }

    private void setView(){
        commonStateView.setEmptyTipString1(getString(R.string.ele_study_mine_learning_nodata));
        mRvList.setHasFixedSize(true);
        mRvList.setLayoutManager(mLinearLayoutManager);
        CommonDividerItemDecoration itemDecoration = new CommonDividerItemDecoration(getActivity(), mLinearLayoutManager.getOrientation(),
                R.color.pltCourseStudyListBackground, (int)getResources().getDimension(R.dimen.list_divider_15dp));
        mRvList.addItemDecoration(itemDecoration);
        mRvList.setAdapter(mAdapter);
    }

    private void loadLocalData(){
        // The loader created for group 1 and mUserId calls back into onUpdate through this
        // fragment as its update listener.
        getLoaderManager().initLoader(genLoaderId(), null,
                EleLoaderFactory.createEleStudyMineSearchLoader(group, mUserId, this));
    }

    private void requestData(Integer lastSingleCourseId, Integer lastJobId, Integer lastTrainId, Integer lastCloudCourseId, int count) {
        // For the first page all four cursor ids are null; for load-more exactly one is set,
        // chosen by requestSearchLoadMore from the last item's channel.
        bindLifecycle(getDataLayer().getProjectService().getStudyMineSearch(mProjectId, group, count, lastSingleCourseId, lastJobId, lastTrainId, lastCloudCourseId))
                .subscribe(getEleStudyMineObserver(lastSingleCourseId, lastJobId, lastTrainId, lastCloudCourseId, count));
    }

    private void setBottomState(EleStudyMine eleStudyMine, int count) {
        // With page_Size 10, a page of 7 items gives state 2 (end reached) and a page of 10 gives
        // state 3 (more may exist); null or empty items also give 2.
        if (eleStudyMine.getItems() == null || eleStudyMine.getItems().isEmpty() || eleStudyMine.getItems().size() < count ) {
            mAdapter.setBottomState(2);
        } else {
            mAdapter.setBottomState(3);
        }
    }

    private void requestSearchLoadMore() {
        // Each channel maps the last id to its own cursor parameter: job, train, other as single
        // course, and cloudcourse; any other channel sends no request.
        switch (mLastChannel) {
            case "job":
                requestData(null,mLastId,null,null,page_Size);
                break;
            case "train":
                requestData(null,null,mLastId,null, page_Size);
                break;
            case "other":
                requestData(mLastId,null,null,null, page_Size);
                break;
            case "cloudcourse":
                requestData(null,null,null,mLastId, page_Size);
                break;
        }
    }

    /**
     * 刷新时从第一页重新加载数据
     */
    private void requestRefreshData(){
        requestData(null, null, null, null, page_Size);
    }

    private void toStudyDdeil(EleStudyMineItem item) {
        // A train id is turned into text by string concatenation and a job id by String.valueOf;
        // both give the same decimal text.
        if (item.getChannel().contentEquals("train")) {
            Intent intent = new Intent(getActivity(), EleTrainIntroActivity.class);
            intent.putExtra("train_id", "" + item.getId());
            intent.putExtra("train_name", item.getTitle());
            getActivity().startActivity(intent);
        } else if (item.getChannel().contentEquals("job")) {
            Intent intent = new Intent(getActivity(), EleJobIntroActivity.class);
            intent.putExtra("job_id", String.valueOf(item.getId()));
            intent.putExtra("job_name", item.getTitle());
            getActivity().startActivity(intent);
        } else if (item.getChannel().contentEquals("other")) {
            // Items of channel "other" open as a public course in this fragment's project, with
            // "2" passed as the launcher's fixed argument.
            EleCourseStudyLauncher.goFromPublicCourse(getActivity(), mProjectId,
                    "2", item.convertPlatformCourse(), 0);
        } else if (item.getChannel().contentEquals("cloudcourse")) {
            // Cloud courses first resolve a target id asynchronously; on failure the returned
            // message is toasted and no screen opens.
            ChannelTargetIdUtil.getInstance().getChannelTargetId("cloudcourse", new ChannelTargetIdUtil.ChannelTargetIdCallback() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onSuccess(String targetId) {
                    EleCourseStudyLauncher.goFromCloudCourse(getActivity(), mProjectId,
                            targetId, item.convertPlatformCourse(), 0);
                }
                @Override
                public void onFailed(String msg) {
                    ToastUtil.toast(msg);
                }
            });
        }
        // The analytics event is logged after every branch, including when the channel matched
        // none of the four.
        UmengAnalyticsUtils.eventMyStudyList(getActivity());
    }

    /**
     * For train and job items that have a last learned course with an item id, this opens that
     * course directly; every other case falls back to the same detail screen as an item click.
     */
    public void toLastCourse(EleStudyMineItem item) {
        if (item != null) {
            UmengAnalyticsUtils.eventMyCourse(getActivity(), getActivity().getString(R.string.ele_analy_study_continue));
            if (item.getChannel().contentEquals("train")) {
                if (item.getLast_learn_course() != null && item.getLast_learn_course().getItemId() != null) {
                    CoursesItem course = item.getLast_learn_course().convertCourseCousrse();
                    goCoursePager(item.getId(), course, item.getChannel());
                    return;
                }
            } else if (item.getChannel().contentEquals("job")) {
                if (item.getLast_learn_course() != null && item.getLast_learn_course().getItemId() != null) {
                    goCoursePager(item.getId(), item.getLast_learn_course().convertCourseCousrse(), item.getChannel());
                    return;
                }
            }
            toStudyDdeil(item);
        }
    }

    private void goCoursePager(int targetId, CoursesItem cItem, final String channel) {
        // The project id here comes from the platform module, not from this fragment's mProjectId.
        EleCourseStudyLauncher.goFromMyStudy(getActivity(), ElearningDataModule.PLATFORM.getProjectId(),
                String.valueOf(targetId), cItem.convertPlatformCourse(), 0, channel);
    }

    /**
     * Swipe-to-refresh is enabled only while this bus event last reported true.
     */
    @ReceiveEvents(name = "StudyMineAppBarLayoutOffsetChanged")
    private void setAppBarAllVisible(boolean visible){
        isAppBarAllVisible = visible;
        mSrlContainer.setEnabled(isAppBarAllVisible);
    }

    private Observer<EleStudyMine> getEleStudyMineObserver(final Integer lastSingleCourseId, final Integer lastJobId, final Integer lastTrainId, final Integer lastCloudCourseId, final int count){
        return new Observer<EleStudyMine>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {
                dismissRefresh();
            }

            @Override
            public void onError(Throwable e) {
                // On failure a snackbar shows the error, the load-fail view appears only when
                // nothing is listed yet, and footer state 1 enables the tapped retry in
                // onBottomLoadMoreClick.
                showSnackBar(e);
                if (dataList.size() == 0) {
                    showLoadFail();
                }
                mAdapter.setBottomState(1);
                // RxJava does not call onCompleted after onError, so it is called here to stop the
                // refresh spinner.
                onCompleted();
            }

            @Override
            public void onNext(EleStudyMine eleStudyMine) {
                // Only load-more responses, where some cursor was non-null, are appended here;
                // first-page responses only stop the spinner.
                if ((lastSingleCourseId != null || lastJobId != null || lastTrainId != null || lastCloudCourseId != null)
                        && eleStudyMine != null && eleStudyMine.getItems() != null) {
                    setBottomState(eleStudyMine, page_Size);
                    showContent(eleStudyMine.getItems());
                }
                dismissRefresh();
            }
        };

    }
}
