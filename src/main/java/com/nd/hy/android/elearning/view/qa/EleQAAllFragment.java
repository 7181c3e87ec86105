/*
 * Shows a question-and-answer list grouped by month in an expandable list, with pull-to-refresh
 * and paging as the user scrolls. Results reach the screen two ways: a loader delivers data
 * through onUpdate, which replaces the list, and fetchDataFromCloud pages through the QA service,
 * whose observer appends only pages after the first. Both paths end in showResultList, which
 * rebuilds the month groups and the month-to-questions map the adapter and click handler read. The
 * last-learned target set in initData, and the course filter from the event bus, decide which
 * questions are requested.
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

/**
 * Receives loader results through IUpdateListener; the same instance is handed to the loader
 * factory as listener.
 */
public class EleQAAllFragment extends BaseEleFragment implements IUpdateListener<EleQAListFromCloud> {
    public static final String TAG = EleQAAllFragment.class.getSimpleName();

    /**
     * 页面加载器的ID
     */
    private static final int LOADER_ID_QA_ALL = genLoaderId();

    SwipeRefreshLayout mSrlContainer;

    private View mEmptyView;

    ExpandableListView mExpandableListView;

    ExpandableQAListAdapter mQAListAdapter;

    /**
     * Total reported by the server; compared with questionList size to decide whether more pages
     * exist.
     */
    private int mDataTotalCount;
    private ListViewLoadMoreUtil mLvLoadMoreUtil;
    /**
     * Rebuilt together with mQuestionMap on every showResultList; a group's month string is the
     * key into mQuestionMap.
     */
    List<EleQAMonthGroup> mMonthGroups;
    Map<String, List<EleQAQuestionFromCloud>> mQuestionMap;
    /**
     * Zero-based page requested next; advanced only after a full page arrives, so a short page is
     * fetched again rather than skipped.
     */
    private int pageIndex = 0;

    private int pageSize = 10;

    /**
     * Every question loaded so far across pages; cleared on refresh and on loader updates.
     */
    private List<EleQAQuestionFromCloud> questionList = new ArrayList<>();

    /**
     * Set when a course filter arrives and cleared on the next resume; nothing else reads it.
     */
    private boolean dealFilter = false;

    String userId = BaseEleDataManager.getUserId();
    // 项目id
    String projectId = ElearningDataModule.PLATFORM.getProjectId();
    /**
     * Stays null when no last-learned record exists, which makes fetchDataFromCloud skip the
     * request.
     */
    String targetId;// 上次学习云课id or 混合/培训班产品id
    String targetType = "";// 上次学习类型(所用课程类型)
    int courseId = 0;  //问答筛选条件——所有课程：传0；某门课：传该门课的id。（筛选条件默认为”所有课程“）

    public static EleQAAllFragment newInstance(){
        return new EleQAAllFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_qa_all;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initData runs first so targetId and targetType are set before initLoader passes them to
        // the loader; initView must precede requestSearchRefresh because fetching touches
        // mSrlContainer.
        initData();
        initView();
        initLoader();
        requestSearchRefresh();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Refetches page 0 on every resume so the list reflects changes made on other screens.
        requestSearchRefresh();
        if (dealFilter) {
            dealFilter = false;
        }
    }


    private void initLoader() {
        // Uses the same argument set as restartLoader, including the literal 3 also passed to
        // fetchCourseQAList.
        getLoaderManager().initLoader(LOADER_ID_QA_ALL, null, EleLoaderFactory.createQAListLoader(userId, 3, targetId, targetType, String.valueOf(courseId), false , this));
    }

    private void restartLoader() {
        // Replaces the running loader so a changed targetId or courseId takes effect.
        getLoaderManager().restartLoader(LOADER_ID_QA_ALL, null, EleLoaderFactory.createQAListLoader(userId, 3, targetId, targetType, String.valueOf(courseId), false , this));
    }

    private void initData() {
        EleLastLearnCourseMessage lastLearnCourseMessage = UserLastLearnUtil.queryEleLastLearnCourseMessage(userId);
//      规则
//             1. 如果上次学习为“其他”，没有targetid，传0
//             2. 如果上次学习为云课，targetid需要发请求查询
//             3. 其余情况，传上次学习的targetid

        if (lastLearnCourseMessage != null) {
            targetType = lastLearnCourseMessage.getTargetType();
            // For "cloudcourse" the id arrives asynchronously; until then targetId is null and
            // fetches are skipped.
            if ("other".contentEquals(targetType)) {
                targetId = "0";
            } else if ("cloudcourse".contentEquals(targetType)) {
                //查询channel_target_id
                ChannelTargetIdUtil.getInstance().getChannelTargetId("cloudcourse", new ChannelTargetIdUtil.ChannelTargetIdCallback() {
                    @Override
                    public void onSuccess(String id) {
                        targetId = id;
                        // The callback may fire before initView or after the fragment is detached;
                        // reloading is only done when views exist and the fragment is added.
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
        // 下拉刷新
        mSrlContainer = findViewCall(R.id.srl_qa_all_fragment);
        mSrlContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestSearchRefresh();
            }
        });

        mEmptyView = findViewCall(android.R.id.empty);
        mExpandableListView = findViewCall(R.id.ele_qa_fragment_all_qa_expandablelistview);
        mExpandableListView.setEmptyView(mEmptyView);

        mExpandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only when the first row is at the very top, so an
                // upward scroll inside the list is not taken as a refresh gesture.
                if (firstVisibleItem == 0) {
                    View firstView = view.getChildAt(firstVisibleItem);
                    if (firstView != null) {
                        mSrlContainer.setEnabled(firstView.getY() == 0);
                    }

                }else {
                    mSrlContainer.setEnabled(false);
                }
                // Loads the next page once the last visible position reaches the adapter's final
                // row, and only from the idle state, so repeated scroll events start one request
                // at a time.
                if (mExpandableListView.getLastVisiblePosition() != -1 &&
                        mExpandableListView.getLastVisiblePosition() >=mExpandableListView.getAdapter().getCount() - 1 &&
                        mLvLoadMoreUtil.getLoadState() == ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE) {
                    // 设置加载中状态
                    mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOADING);
                    requestSearchLoadMore();
                }
            }
        });

        //添加加载更多item
        mLvLoadMoreUtil = new ListViewLoadMoreUtil(getActivity(), mExpandableListView, pageSize);
        mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
        mLvLoadMoreUtil.setBottomClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 加载失败后点击重新加载更多
                if (ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL == mLvLoadMoreUtil.getLoadState()) {
                    requestSearchLoadMore();
                }
            }
        });

        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Looks the question up through the same month groups and map the adapter was
                // given, so positions match what is displayed.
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

    /**
     * 搜索刷新执行函数
     */
    private void requestSearchRefresh() {
        // A refresh restarts at page 0 and drops accumulated questions before fetching.
        pageIndex = 0;
        questionList.clear();
        fetchDataFromCloud();
    }

    /**
     * 加载更多搜索结果
     */
    private void requestSearchLoadMore() {
        fetchDataFromCloud();
    }

    private void fetchDataFromCloud(){
        // Without a target id no request is made; the spinner is stopped so a pull-to-refresh does
        // not hang.
        if (!TextUtils.isEmpty(targetId)){
            bindLifecycle(getDataLayer().getQAService().fetchCourseQAList(projectId, targetId, courseId, 3, pageIndex, pageSize, targetType)).subscribe(observer);
        }else {
            mSrlContainer.setRefreshing(false);
        }
    }

    private Observer<EleQAListFromCloud> observer = new Observer<EleQAListFromCloud>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            showSnackBar(e.getMessage());
            mSrlContainer.setRefreshing(false);
            // Puts the footer into the failed state, which enables tap-to-retry.
            mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
        }

        @Override
        public void onNext(EleQAListFromCloud eleQAListFromCloud) {
            mSrlContainer.setRefreshing(false);
            // A result for page 0 is not drawn here; the first page is shown through onUpdate from
            // the loader. Empty totals are ignored too, leaving the current list as it is.
            if (pageIndex > 0 && eleQAListFromCloud != null && eleQAListFromCloud.getTotalCount() != 0) {
                showResultList(eleQAListFromCloud);
            }
        }
    };

    /**
     * 按月份分组
     */
    private List<EleQAMonthGroup> extractMonthGroupList(EleQAListFromCloud qaListFromCloud,
                                                        List<EleQAQuestionFromCloud> questions) {
        // Grouping is delegated to the model; the same call is repeated inside extractQuestionMap.
        return EleQAListFromCloud.getMonthGroupList(qaListFromCloud, questions);

    }

    private Map<String, List<EleQAQuestionFromCloud>> extractQuestionMap (EleQAListFromCloud qaListFromCloud,
                                                                          List<EleQAQuestionFromCloud> questions) {
        Map<String, List<EleQAQuestionFromCloud>> questionMap = new HashMap<>();
        List<EleQAMonthGroup> monthGroups = EleQAListFromCloud.getMonthGroupList(qaListFromCloud, questions);
        for (EleQAMonthGroup month : monthGroups) {
            String monthStr = month.getMonth();
            List<EleQAQuestionFromCloud> monthQuestionList = new ArrayList<>();
            for (EleQAQuestionFromCloud question : questions) {
                // A question is put in a group when the first seven characters of its uniform
                // created time equal that group's month string; questions matching no group are
                // left out of the map.
                String createdMonthStr = question.getUniformCreatedTime().substring(0,7);
                if(createdMonthStr.equals(monthStr)) {
                    monthQuestionList.add(question);
                }
            }

            questionMap.put(monthStr, monthQuestionList);
        }
        return questionMap;
    }



    /**
     * 展示搜索结果
     * @param qaListFromCloud
     */
    private void showResultList(EleQAListFromCloud qaListFromCloud) {
        // Example with pageSize 10 and a total of 23: pages of 10 and 10 raise pageIndex to 2 with
        // the footer idle, then a page of 3 brings the list to 23, which is at least 23, so the
        // footer shows no more data.
        mDataTotalCount = qaListFromCloud.getTotalCount();
        if (qaListFromCloud.getQuestionList() != null) {
            if (qaListFromCloud.getQuestionList().size() > 0 && questionList!=null && questionList.size() > 0) {
                // If the incoming page ends with the same id as the stored list, the page is taken
                // to be already appended and is dropped, avoiding duplicate rows when the same
                // page is delivered twice.
                int cloudId = qaListFromCloud.getQuestionList().get(qaListFromCloud.getQuestionList().size() - 1).getId();
                int listId = questionList.get(questionList.size() - 1).getId();
                if (cloudId == listId) {
                    return;
                }
            }
            questionList.addAll(qaListFromCloud.getQuestionList());
            // A short page leaves pageIndex unchanged, so the next load-more asks for the same
            // page again.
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
        // Both structures are rebuilt from the whole accumulated list, not only the new page.
        mMonthGroups = extractMonthGroupList(qaListFromCloud, questionList);
        mQuestionMap = extractQuestionMap(qaListFromCloud, questionList);
        // The adapter is created once; later results only swap its data and notify the list.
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
        if (eleQAListFromCloud != null) {
            try {
                // Loader data replaces rather than appends, so paging state is reset before
                // drawing.
                pageIndex = 0;
                questionList.clear();
                showResultList(eleQAListFromCloud);
            } catch (Exception e) {
                // Failures while drawing loader data are only printed, leaving the previous list
                // in place.
                e.printStackTrace();
            }
        }
    }

    @ReceiveEvents(name = "quiz_item_filter_course")
    private void dealFilter(CoursesItem coursesItem) {
        // The item id must parse as an integer; 0 selects all courses per the field's rule.
        courseId = Integer.parseInt(coursesItem.getItemId());
        // Only the loader is restarted here; the paged network fetch picks up the new courseId on
        // the next refresh or load-more.
        restartLoader();
        dealFilter = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the stored filter event for this name when the fragment is destroyed.
        EventBus.clearStickyEvents("quiz_item_filter_course");
    }
}
