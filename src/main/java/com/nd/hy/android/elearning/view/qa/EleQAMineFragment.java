/*
 * Shows the user's questions grouped by month in an expandable list, with pull-to-refresh and
 * automatic paging. afterCreate resolves a target from the user's last-learned course, builds the
 * views, starts a loader and requests the first page. onUpdate from the loader and the cloud
 * observer both feed showResultList, which appends to questionList and rebuilds the month groups
 * and the per-month map that the adapter and the child-click handler read. pageIndex and
 * questionList are shared by refresh, load-more and onUpdate, and a refresh resets both before
 * fetching. Event-bus handlers open a course filter and reload the list with the chosen course id.
 */
package com.nd.hy.android.elearning.view.qa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.course.EleLastLearnCourseMessage;
import com.nd.hy.android.elearning.data.model.qa.EleQAListFromCloud;
import com.nd.hy.android.elearning.data.model.qa.EleQAMonthGroup;
import com.nd.hy.android.elearning.data.model.qa.EleQAQuestionFromCloud;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.data.utils.Logger;
import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.util.ListViewLoadMoreUtil;
import com.nd.hy.android.elearning.util.UserLastLearnUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.qa.adapter.ExpandableQAListAdapter;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

public class EleQAMineFragment extends BaseEleFragment implements IUpdateListener<EleQAListFromCloud> {

    public static final String TAG = EleQAMineFragment.class.getSimpleName();

    /**
     * One loader id is used by both initLoader and restartLoader, so a restart replaces the
     * existing loader instead of adding a second one.
     */
    private static final int LOAD_ID_QA_MINE = genLoaderId();

    /**
     * Holds the total count from the last rendered response; showResultList compares the
     * accumulated list size with it to decide whether more pages remain.
     */
    private int mDataTotalCount;

    SwipeRefreshLayout mSrlContainer;

    ExpandableListView mExpandableListView;
    private View mEmptyView;

    /**
     * Zero-based index of the next page to request. It advances only when a full page of pageSize
     * items arrives.
     */
    private int pageIndex = 0;
    private int pageSize = 10;

    List<EleQAMonthGroup> mMonthGroups;
    Map<String, List<EleQAQuestionFromCloud>> mQuestionMap;
    /**
     * Collects the questions from every loaded page. It is cleared on refresh and on each loader
     * update before new data is appended.
     */
    private List<EleQAQuestionFromCloud> questionList = new ArrayList<>();
    ExpandableQAListAdapter mQAListAdapter;

    private ListViewLoadMoreUtil mLvLoadMoreUtil;

    String userId = BaseEleDataManager.getUserId();
    String projectId = ElearningDataModule.PLATFORM.getProjectId();
    /**
     * Stays null when no last-learned course is recorded, and fetchDataFromCloud then skips the
     * request.
     */
    String targetId;
    String targetType = "";
    int courseId = 0;
    private boolean dealFilter = false;

    private Observer<EleQAListFromCloud> observer = new Observer<EleQAListFromCloud>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // On failure the footer switches to the fail state, which the bottom click listener
            // checks before it allows a retry.
            showSnackBar(e.getMessage());
            mSrlContainer.setRefreshing(false);
            mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
        }

        @Override
        public void onNext(EleQAListFromCloud qaListFromCloud) {
            mSrlContainer.setRefreshing(false);
            // While pageIndex is 0, a cloud response is not rendered here, and that state is
            // filled through onUpdate. A total count of zero also leaves the list unchanged.
            if (pageIndex > 0 && qaListFromCloud != null && qaListFromCloud.getTotalCount() != 0) {
                showResultList(qaListFromCloud);
            }
        }
    };


    public EleQAMineFragment() {
        super();
    }

    public static EleQAMineFragment newInstance() {
        return new EleQAMineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_qa_mine;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData();
        initView();
        initLoader();
        requestSearchRefresh();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Every resume refetches from the first page. This is also how a new course filter reaches
        // the cloud request after dealFilter.
        requestSearchRefresh();
        if (dealFilter) {
            dealFilter = false;
        }
    }

    private void initLoader() {
        // initLoader reuses a loader already registered under this id, so the targetId and
        // courseId given here only apply on first creation. restartLoader is used when they
        // change.
        getLoaderManager().initLoader(
                LOAD_ID_QA_MINE, null,
                EleLoaderFactory.createQAListLoader(
                        userId, 1, targetId, targetType, String.valueOf(courseId), true, this));
    }

    private void restartLoader() {
        getLoaderManager().restartLoader(
                LOAD_ID_QA_MINE, null,
                EleLoaderFactory.createQAListLoader(
                        userId, 1, targetId, targetType, String.valueOf(courseId), true, this));
    }

    private void initData() {
        EleLastLearnCourseMessage lastLearnCourseMessage = UserLastLearnUtil.queryEleLastLearnCourseMessage(userId);
        if (null != lastLearnCourseMessage) {
            targetType = lastLearnCourseMessage.getTargetType();
            // "other" maps to a fixed target id of "0", "cloudcourse" is resolved asynchronously,
            // and any other type uses the stored target id.
            if ("other".contentEquals(targetType)) {
                targetId = "0";
            } else if ("cloudcourse".contentEquals(targetType)) {
                // The callback may set targetId after the loader and the first refresh started in
                // afterCreate, so both are started again once it arrives.
                ChannelTargetIdUtil.getInstance().getChannelTargetId("cloudcourse", new ChannelTargetIdUtil.ChannelTargetIdCallback() {
                    @Override
                    public void onSuccess(String id) {
                        targetId = id;
                        // The callback can arrive before initView or after the fragment is
                        // detached, and then only targetId is stored. If the views do not exist
                        // yet, the initLoader and refresh calls later in afterCreate use the
                        // stored value.
                        if (mSrlContainer != null && isAdded()) {
                            restartLoader();
                            requestSearchRefresh();
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.e(TAG, "initData()", message);
                    }
                });
            } else {
                targetId = lastLearnCourseMessage.getTargetId();
            }
        }
    }

    private void initView() {
        mSrlContainer = (SwipeRefreshLayout) findViewCall(R.id.srl_qa_mine_fragment);
        mSrlContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestSearchRefresh();
            }
        });
        mEmptyView = (View) findViewCall(android.R.id.empty);
        mExpandableListView = (ExpandableListView) findViewCall(R.id.ele_qa_mine_expandablelistview);
        mExpandableListView.setEmptyView(mEmptyView);
        mExpandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Swipe-to-refresh is enabled only when the first row is visible with its top at y
                // 0, so pulling down in the middle of the list scrolls it instead of refreshing.
                if (firstVisibleItem == 0) {
                    View firstView = view.getChildAt(firstVisibleItem);
                    if (firstView != null) {
                        mSrlContainer.setEnabled(firstView.getY() == 0);
                    }
                } else {
                    mSrlContainer.setEnabled(false);
                }
                // Reaching the last adapter position requests the next page. The state is set to
                // LOADING before the request, so the repeated onScroll calls that follow start no
                // further request until showResultList or onError changes the state.
                if (mExpandableListView.getLastVisiblePosition() != -1 &&
                        mExpandableListView.getLastVisiblePosition() >= mExpandableListView.getAdapter().getCount() -1) {
                    // 加载完当前页面所有数据之后会自动加载下一页
                    if (mLvLoadMoreUtil.getLoadState() == ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE) {
                        mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOADING);
                        requestSearchLoadMore();
                    }

                }
            }
        });

        mLvLoadMoreUtil = new ListViewLoadMoreUtil(getActivity(), mExpandableListView, pageSize);
        mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);

        mLvLoadMoreUtil.setBottomClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Footer clicks retry only after a failed load and do nothing in any other state.
                if (ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL == mLvLoadMoreUtil.getLoadState()) {
                    requestSearchLoadMore();
                }
            }
        });

        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The child position indexes the per-month list for this group's month. This
                // matches the adapter because showResultList builds both structures from the same
                // questionList.
                String groupMonthKey = mMonthGroups.get(groupPosition).getMonth();
                List<EleQAQuestionFromCloud> monthlyQuestions = mQuestionMap.get(groupMonthKey);
                EleQAQuestionFromCloud question = monthlyQuestions.get(childPosition);

                Intent intent = new Intent(getActivity(), EleQAQuestionDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bundle_key_question", question);
                intent.putExtras(bundle);
                startActivity(intent);
                return true;
            }
        });
    }

    private void requestSearchRefresh() {
        // Paging is reset before the fetch so that earlier pages are dropped and the request asks
        // for page 0.
        pageIndex = 0;
        questionList.clear();
        fetchDataFromCloud();
    }

    private void requestSearchLoadMore() {
        fetchDataFromCloud();
    }

    private void fetchDataFromCloud() {
        // Without a target id no request is made, and only the refresh spinner is stopped.
        if (!TextUtils.isEmpty(targetId)) {
            bindLifecycle(getDataLayer().getQAService().fetchMyQAList(
                    projectId, targetId, courseId, pageIndex, pageSize, targetType)
            ).subscribe(observer);
        } else {
            mSrlContainer.setRefreshing(false);
        }
    }

    private List<EleQAMonthGroup> extractMonthGroupList(EleQAListFromCloud qaListFromCloud, List<EleQAQuestionFromCloud> questions) {
        return EleQAListFromCloud.getMonthGroupList(qaListFromCloud, questions);
    }

    private Map<String, List<EleQAQuestionFromCloud>> extractQuestionMap(EleQAListFromCloud qaListFromCloud, List<EleQAQuestionFromCloud> questions) {
        Map<String, List<EleQAQuestionFromCloud>> questionMap = new HashMap<>();
        List<EleQAMonthGroup> monthGroups = EleQAListFromCloud.getMonthGroupList(qaListFromCloud, questions);
        for (EleQAMonthGroup month : monthGroups) {
            String monthStr = month.getMonth();
            // Questions keep their questionList order within each month. If a month string appears
            // twice in monthGroups, the later entry overwrites the earlier one.
            List<EleQAQuestionFromCloud> monthQuestionList = new ArrayList<>();
            for (EleQAQuestionFromCloud question : questions) {
                // The first seven characters of the created time are compared with the group's
                // month string. A created time shorter than seven characters makes substring
                // throw.
                String createdMonthStr = question.getUniformCreatedTime().substring(0, 7);
                if (createdMonthStr.equals(monthStr)) {
                    monthQuestionList.add(question);
                }
            }
            questionMap.put(monthStr, monthQuestionList);
        }
        return questionMap;
    }

    private void showResultList(EleQAListFromCloud qaListFromCloud) {
        mDataTotalCount = qaListFromCloud.getTotalCount();
        if (qaListFromCloud.getQuestionList() != null) {
            questionList.addAll(qaListFromCloud.getQuestionList());
            // For example, with pageSize 10 and a total of 23, pages of 10, 10 and 3 move
            // pageIndex from 0 to 1 to 2, where it stays. Meanwhile the list grows to 10, 20 and
            // then 23, and the footer switches to no more data.
            if (qaListFromCloud.getQuestionList().size() == pageSize) {
                pageIndex++;
            }
        }
        int offset = questionList.size();
        if (offset >= mDataTotalCount) {
            mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
        } else {
            mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
        }

        // Both structures are rebuilt from the whole accumulated list each time, not only from the
        // newest page.
        mMonthGroups = extractMonthGroupList(qaListFromCloud, questionList);
        mQuestionMap = extractQuestionMap(qaListFromCloud, questionList);
        // The adapter is created and attached once. Later results replace its data and notify the
        // list.
        if (mQAListAdapter == null) {
            mQAListAdapter = new ExpandableQAListAdapter(getActivity(), R.layout.ele_qa_group_list_item, R.layout.ele_qa_list_item);
            mQAListAdapter.setData(mMonthGroups, mQuestionMap);
            mExpandableListView.setAdapter(mQAListAdapter);
        } else {
            mQAListAdapter.setData(mMonthGroups, mQuestionMap);
            mQAListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUpdate(EleQAListFromCloud eleQAListFromCloud) {
        // A loader update replaces everything loaded so far with its own data. Exceptions thrown
        // while rendering are printed and swallowed.
        if(eleQAListFromCloud != null){
            try {
                pageIndex = 0;
                questionList.clear();
                showResultList(eleQAListFromCloud);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @ReceiveEvents(name = "DoFilter")
    private void doFilter() {
        Intent intent = new Intent(getActivity(), EleQaFilterCourseActivity.class);
        // Passes the current target, the channel type and the course id, the last one as a string.
        intent.putExtra("target_id", targetId);
        intent.putExtra("channel_type", targetType);
        intent.putExtra("course_id", String.valueOf(courseId));
        getActivity().startActivity(intent);
    }

    @ReceiveEvents(name = "quiz_item_filter_course")
    private void dealFilter(CoursesItem coursesItem) {
        // The item id must be an integer string, otherwise parseInt throws. The loader restarts
        // with the new courseId, and the cloud fetch for it follows on the next resume refresh.
        courseId = Integer.parseInt(coursesItem.getItemId());
        restartLoader();
        dealFilter = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the sticky filter event so that a later instance of this fragment does not
        // receive it.
        EventBus.clearStickyEvents("quiz_item_filter_course");
    }
}
