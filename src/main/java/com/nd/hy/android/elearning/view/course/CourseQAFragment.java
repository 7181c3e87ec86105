/*
 * Shows the question-and-answer tab of a course study page: a pull-to-refresh, month-grouped list
 * of questions for one course, with an ask button that is gated on enrollment. The course passed
 * in through createTab is read in initData, which decides the target type, target id and program
 * category. onResume then starts the loaders and the network requests whenever the user changes.
 * The QA list loader replaces the list through onUpdate, and the network observer appends further
 * pages. Both paths go through showResultList, which shares questionList, pageIndex and the
 * adapter's bottom state with the scroll and load-more handlers.
 */
package com.nd.hy.android.elearning.view.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.ElePublicCourseInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.qa.EleQAListFromCloud;
import com.nd.hy.android.elearning.data.model.qa.EleQAMonthGroup;
import com.nd.hy.android.elearning.data.model.qa.EleQAQuestionFromCloud;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.qa.EleQAAskQuestionActivity;
import com.nd.hy.android.elearning.view.qa.EleQAQuestionDetailActivity;
import com.nd.hy.android.elearning.view.qa.adapter.CourseQaRvAdapter;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

/**
 * <pre>
 * (课程页面-问答栏目)
 * </pre>
 */
public class CourseQAFragment extends BaseEleFragment implements CourseQaRvAdapter.CourseQaOnClickListener, IUpdateListener<EleQAListFromCloud> {

    /**
     * Loader ids come from genLoaderId so that the two loaders this fragment registers never share
     * an id.
     */
    public static final    String                                 TAG                          = CourseQAFragment.class.getSimpleName();
    private static final   int                                    LOADER_ID_COURSE_INFO        = genLoaderId();
    private static final   int                                    LOADER_ID_QA_LIST            = genLoaderId();
    private static final   String                                 CATEGORY_TRAINING            = "TRAINING";
    private static final   String                                 CATEGORY_OPEN_COURSE         = "OPEN_COURSE";
    private static final   String                                 CATEGORY_CAREER_PLANNING     = "CAREER_PLANNING";
    private                View                                   mEmptyView;
    private                CourseQaRvAdapter                      mRvAdapter;
    private                RecyclerView                           mRecyclerView;
    private                LinearLayoutManager                    mLinearLayoutManager;
    private                SwipeRefreshLayout                     mSrlContainer;
    /**
     * Zero-based page to request next; it moves forward only after a full page has arrived.
     */
    private                int                                    pageIndex                    = 0;
    private                int                                    pageSize                     = 10;
    /**
     * All questions loaded so far across pages; it is cleared on each loader update and is the
     * source for the month grouping.
     */
    private                List<EleQAQuestionFromCloud>           questionList                 = new ArrayList<>();
    /**
     * Position of the last visible row, refreshed on every scroll and read when scrolling stops to
     * detect that the list's end was reached.
     */
    private                int                                    lastVisibleItem;
    private                TextView                               mAskQuestionTextView;
    private                Context                                mContext;
    private                Integer                                mJumpFrom;
    private                String                                 targetType;
    private                String                                 targetId;
    private                String                                 projectId                    = ElearningDataModule.PLATFORM.getProjectId();
    /**
     * Enrollment flag for open courses, written both by the course info loader and by the network
     * observer; isEnrolledInProgram reads it only for the open course category.
     */
    private                boolean                                mIsEnrolledCurrentOpenCourse;
    private                String                                 mTrainId;
    private                int                                    courseId                     = 0;
    private                PlatformCourseInfo                     mCourseInfo;
    private                Bundle                                 mBundle;
    private             SuperToast                                mToast;
    /**
     * Holds one of the three CATEGORY constants once initData matches a jump_from value; it stays
     * null otherwise, and then no enrollment check or hint applies.
     */
    private                String                                 mCategoryOfCurrentCourse;
    private                String                                 userId;
    private List<EleQAMonthGroup>  mMonthGroups;
    private Map<String, List<EleQAQuestionFromCloud>>  mQuestionMap;
    private AppBarLayout                                          mAppBarLayout;
    private AppBarLayout.OnOffsetChangedListener                  mOffsetChangedListener;

    /**
     * 创建课程学习页的问答标签
     */
    public static StudyTabItem createTab(PlatformCourseInfo courseInfo) {
        // The course is stored under the "course" key, which initData reads back from the fragment
        // arguments.
        Bundle bundle = new Bundle();
        StudyTabItem tab = new StudyTabItem();
        bundle.putSerializable("course", courseInfo);
        tab.setArguments(bundle);
        tab.setFragmentClazz(CourseQAFragment.class);
        tab.setTitleResId(R.string.ele_qa_fragment_course_study_tab_title);
        return tab;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_fragment_course_study_qa_tab;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // The app bar is looked up in the host activity, so this tab only ties its refresh gesture
        // to the bar when the activity's layout has that id.
        this.setAppBarLayout((AppBarLayout) getActivity().findViewById(R.id.abl_course_study));
        this.setSwipeRefreshLayout(mSrlContainer);
    }

    public void setAppBarLayout(AppBarLayout appBarLayout) {

        this.mAppBarLayout = appBarLayout;

        if (this.mAppBarLayout != null) {

            mOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                    // Pull-to-refresh is enabled only while the app bar is fully expanded (offset
                    // 0); a downward drag on a collapsed bar then expands it instead of starting a
                    // refresh.
                    if (verticalOffset == 0) {
                        mSrlContainer.setEnabled(true);
                    } else {
                        mSrlContainer.setEnabled(false);
                    }
                }
            };
            this.mAppBarLayout.addOnOffsetChangedListener(mOffsetChangedListener);
        }
    }

    protected void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.mSrlContainer = swipeRefreshLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        //用户变化时重新加载
        String changeUserId = BaseEleDataManager.getUserProvider().getUserId();
        // On the first resume userId is null, so the loaders and both requests always run once;
        // later resumes reload when the provider returns a different user id.
        if (userId == null || userId != changeUserId) {
            userId = changeUserId;
            // initLoader must run before the requests so the QA list loader for the current user
            // is registered before fresh data arrives.
            initLoader();
            requestPublicCourseInfo();
            requestSearchRefresh();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void afterCreate(Bundle bundle) {

        // Exceptions from reading arguments or finding views are printed and swallowed, leaving
        // the fragment with whatever fields were set before the failure.
        try {
            initData();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLoader() {
        // Without a positive course id nothing is registered; courseId stays 0 when the course
        // info is missing or initData failed.
        if (courseId > 0) {
            // restartLoader drops any existing QA loader with this id, so a new user id takes
            // effect; its results arrive in this fragment's onUpdate.
            getLoaderManager().restartLoader(LOADER_ID_QA_LIST, null, EleLoaderFactory.createQAListLoader(userId, 3, targetId, targetType, String.valueOf(courseId), false, this));
            // initLoader reuses an existing course info loader with this id if there is one, and
            // creates it otherwise.
            getLoaderManager().initLoader(LOADER_ID_COURSE_INFO, null, EleLoaderFactory.createPublicCourseInfoLoader(userId, String.valueOf(courseId), new IUpdateListener<ElePublicCourseInfo>() {
                @Override
                public void onUpdate(ElePublicCourseInfo result) {
                    handleEnrollStatus(result);
                }

                public void handleEnrollStatus(ElePublicCourseInfo elePublicCourseInfo) {
                    if (elePublicCourseInfo != null) {
                        try {
                            // Only the exact status "success_enroll" counts as enrolled; any other
                            // value clears the flag.
                            if (elePublicCourseInfo.getEnrollStatus().equals("success_enroll")) {
                                mIsEnrolledCurrentOpenCourse = true;
                            } else {
                                mIsEnrolledCurrentOpenCourse = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }));
        }
    }

    private void initData() {

        try {
            mContext = getActivity();
            mBundle = getArguments();
            // If getArguments returns null this throws, and the catch below leaves every target
            // field unset, so no QA fetch is made later.
            mCourseInfo = (PlatformCourseInfo) mBundle.getSerializable("course");

            if (null != mCourseInfo) {
                courseId = Integer.parseInt(mCourseInfo.getCourseId());
                // Unboxing a missing jump_from in the switch throws and is caught below, leaving
                // targetType, targetId and the category unset.
                mJumpFrom = (Integer) mCourseInfo.getExData().get("jump_from");
                switch (mJumpFrom) {
                    case 1:
                        // Open courses use target type "other" with target id "0", so
                        // fetchDataFromCloud still has a non-empty target id.
                        targetType = "other";
                        targetId = "0";
                        mCategoryOfCurrentCourse = CATEGORY_OPEN_COURSE;
                        break;
                    case 2:
                        targetType = "train";
                        targetId = (String) mCourseInfo.getExData().get("target_id");
                        mTrainId = (String) mCourseInfo.getExData().get("train_id");
                        mCategoryOfCurrentCourse = CATEGORY_TRAINING;
                        break;
                    case 3:
                        targetType = "job";
                        targetId = (String) mCourseInfo.getExData().get("target_id");
                        mCategoryOfCurrentCourse = CATEGORY_CAREER_PLANNING;
                        break;
                    case 4:
                        // For jump_from 4 the channel type decides everything: "other" forces the
                        // target id to "0", and the same three types map to the same categories as
                        // cases 1 to 3.
                        targetType = (String) mCourseInfo.getExData().get("channel_type");
                        targetId = (String) mCourseInfo.getExData().get("target_id");
                        if (targetType.contentEquals("other")) {
                            targetId = "0";
                        }
                        if (targetType.contentEquals("train")) {
                            mCategoryOfCurrentCourse = CATEGORY_TRAINING;
                        } else if (targetType.contentEquals("job")) {
                            mCategoryOfCurrentCourse = CATEGORY_CAREER_PLANNING;
                        } else if (targetType.contentEquals("other")) {
                            mCategoryOfCurrentCourse = CATEGORY_OPEN_COURSE;
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initView() {
        mSrlContainer = (SwipeRefreshLayout) findViewCall(R.id.srl_qa_course_fragment);
        mSrlContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestSearchRefresh();
            }
        });

        mEmptyView = (View) findViewCall(android.R.id.empty);

        mRecyclerView = (RecyclerView) findViewCall(R.id.ele_qa_fragment_course_study_qa_tab_expandablelistview);
        mRecyclerView.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        //添加滚动监听器
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mRvAdapter.getItemCount()) {
                    // Only bottom state 3, which showResultList sets while fewer questions are
                    // loaded than the total, triggers a fetch; setting 0 first stops repeated idle
                    // events from starting a second one.
                    if (mRvAdapter.getLoadState() == 3) {
                        mRvAdapter.setBottomState(0);
                        requestSearchLoadMore();
                    }

                }
            }
        });

        //创建适配器
        mRvAdapter = new CourseQaRvAdapter(getActivity(), this);
        //设置适配器
        mRecyclerView.setAdapter(mRvAdapter);

        mAskQuestionTextView = (TextView) findViewCall(R.id.ele_qa_fragment_course_study_qa_tab_ask_question_button_tv);
        mAskQuestionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless the login check passes.
                if (LoginValidateUtil.loginValidate(getActivity().getSupportFragmentManager())) {
                    // 如果已经加入学习计划, 发布问题
                    if (isEnrolledInProgram()) {
                        startQAAskQuestionActivity();
                    } else {
                        // When not enrolled, each category shows its own hint; with no category
                        // set, the click does nothing.
                        if (CATEGORY_OPEN_COURSE.equals(mCategoryOfCurrentCourse)) {
                            showSignToast(R.string.ele_public_course_unenroll_hint);
                        } else if (CATEGORY_TRAINING.equals(mCategoryOfCurrentCourse)) {
                            showSignToast(R.string.ele_train_enroll_hint_choice_enroll);
                        } else if (CATEGORY_CAREER_PLANNING.equals(mCategoryOfCurrentCourse)) {
                            showSignToast(R.string.ele_job_current_job_different);
                        }
                    }
                }
            }
        });
    }

    private boolean isEnrolledInProgram() {
        boolean isEnrolledInProgram = false;
        // Returns whether the user may post in the current program, by category: the open course
        // flag, the training enroll status, or a match between the job and the user's current job.
        if (CATEGORY_OPEN_COURSE.equals(mCategoryOfCurrentCourse)) {
            isEnrolledInProgram = mIsEnrolledCurrentOpenCourse;
        } else if (CATEGORY_TRAINING.equals(mCategoryOfCurrentCourse)) {
            if (null != mCourseInfo) {
                TrainInfo trainInfo = (TrainInfo) mCourseInfo.getExData().get("train_info");
                if (null != trainInfo) {
                    int enrollStatus = trainInfo.getEnrollStatus();
                    // Training enroll statuses -1, 0 and 1 count as not enrolled and every other
                    // value counts as enrolled; a missing train_info also counts as not enrolled.
                    isEnrolledInProgram = (enrollStatus == -1 || 0 == enrollStatus || 1 == enrollStatus) ? false : true;
                }
            }
        } else if (CATEGORY_CAREER_PLANNING.equals(mCategoryOfCurrentCourse)) {
            ProjectJobInfo projectJobInfo = (ProjectJobInfo) mCourseInfo.getExData().get("job_info");
            if (null != projectJobInfo) {
                if (null != projectJobInfo.getCurrentJob()) {
                    if (null != projectJobInfo.getCurrentJob().getItemId()) {
                        // Enrolled only when the job's numeric item id equals the current job's
                        // item id parsed from its string; for example 12 and "12" match, and a
                        // non-numeric current id makes parseInt throw.
                        isEnrolledInProgram = projectJobInfo.getItemId().intValue() == Integer.parseInt(projectJobInfo.getCurrentJob().getItemId());
                    }
                }
            }
        }

        return isEnrolledInProgram;
    }

    /**
     * 请求公共课程信息
     */
    private void requestPublicCourseInfo() {

        // Skipped when the platform has no project id or the course id is not positive; the result
        // updates the open course enrollment flag through mOpenCourseInfoObserver.
        if (!TextUtils.isEmpty(projectId) && courseId > 0) {
            bindLifecycle(getDataLayer().getCourseService().getPublicCourseInfo(projectId, String.valueOf(courseId))).subscribe(mOpenCourseInfoObserver);
        }

    }

    /**
     * 跳转至提问页面
     */
    private void startQAAskQuestionActivity() {

        Intent intent = new Intent(mContext, EleQAAskQuestionActivity.class);
        startActivity(intent);
    }

    /**
     * <pre>
     * 刷新
     * </pre>
     */
    private void requestSearchRefresh() {
        // Resetting to page 0 makes the next fetch start from the first page.
        pageIndex = 0;
        fetchDataFromCloud();
    }

    /**
     * <pre>
     * 加载更多
     * </pre>
     */
    private void requestSearchLoadMore() {
        // Uses the current pageIndex, which showResultList advanced after the last full page.
        fetchDataFromCloud();
    }

    /**
     * 从云端获取数据
     */
    private void fetchDataFromCloud() {

        // An empty target id means initData did not resolve a target, so no request is sent.
        if (!TextUtils.isEmpty(targetId)) {
            bindLifecycle(getDataLayer().getQAService().fetchCourseQAList(projectId, targetId, courseId, 3, pageIndex, pageSize, targetType)).subscribe(mQACollectionObserver);
        }

    }

    /**
     * 操作结果提示
     */
    private void showSignToast(int resourceId) {
        // One toast is reused while it is visible: a second call only swaps its text and does not
        // show a new toast. Dismissing clears the field, so the next call creates and shows a
        // fresh toast.
        if (mToast == null) {
            mToast = SuperToast.create(AppContextUtil.getContext(), AppContextUtil.getString(resourceId), 2000);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setOnDismissListener(new SuperToast.OnDismissListener() {

                @Override
                public void onDismiss(View view) {
                    mToast = null;
                }
            });
            mToast.show();
        } else {
            mToast.setText(AppContextUtil.getString(resourceId));
        }
    }

    private List<EleQAMonthGroup> extractMonthGroupList(EleQAListFromCloud qaListFromCloud, List<EleQAQuestionFromCloud>
            questionList) {
        return EleQAListFromCloud.getMonthGroupList(qaListFromCloud, questionList);
    }

    private Map<String, List<EleQAQuestionFromCloud>> extractQuestionMap(EleQAListFromCloud qaListFromCloud,
                                                                         List<EleQAQuestionFromCloud> questionList) {
        // Buckets questions by month: a question is placed in every group whose month string
        // equals the first seven characters of its uniform created time. A group with no match
        // gets an empty list, and a question that matches no group is left out.
        Map<String, List<EleQAQuestionFromCloud>> questionMap = new HashMap<>();
        List<EleQAMonthGroup> monthGroups = EleQAListFromCloud.getMonthGroupList(qaListFromCloud, questionList);
        for (EleQAMonthGroup month :
                monthGroups) {
            String monthStr = month.getMonth();
            List<EleQAQuestionFromCloud> monthQuestionList = new ArrayList<>();
            for (EleQAQuestionFromCloud question :
                    questionList) {
                // substring throws when the created time string is shorter than seven characters.
                String createdMonthStr = question.getUniformCreatedTime().substring(0, 7);
                if (createdMonthStr.equals(monthStr)) {
                    monthQuestionList.add(question);
                }
            }
            questionMap.put(monthStr, monthQuestionList);
        }
        return questionMap;
    }


    /**
     * <pre>
     * 显示结果列表
     * </pre>
     */
    private void showResultList(EleQAListFromCloud additionalQACollection) {
        // 问题总数
        int additionalQAAmount = additionalQACollection.getTotalCount();
        // Worked example with a total of 25 and a page size of 10: pages of 10, 10 and 5 move
        // pageIndex to 1, then 2, then keep it at 2; offsets 10 and 20 set bottom state 3, and 25
        // sets state 2.
        if (null != additionalQACollection.getQuestionList()) {
            questionList.addAll(additionalQACollection.getQuestionList());
            // A short page does not advance pageIndex, so a later load-more asks for that same
            // page again.
            if (additionalQACollection.getQuestionList().size() == pageSize) {
                pageIndex++;
            }
        }
        // The empty view replaces the refresh container when nothing has been loaded, so the pull
        // gesture is not available on an empty list.
        if (questionList.size() <= 0) {
            mSrlContainer.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mSrlContainer.setVisibility(View.VISIBLE);
        }
        int offset = questionList.size();
        if (offset >= additionalQAAmount) {
            //数据已经加载完毕,没有更多
            mRvAdapter.setBottomState(2);
        } else {
            //已加载完一页，上拉加载
            mRvAdapter.setBottomState(3);
        }
        // Both the groups and the map are rebuilt from the whole accumulated questionList, not
        // just the new page, and then replace the adapter's data.
        mMonthGroups = extractMonthGroupList(additionalQACollection, questionList);
        mQuestionMap = extractQuestionMap(additionalQACollection, questionList);
        mRvAdapter.setData(mMonthGroups, mQuestionMap);
        mRvAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUpdate(EleQAListFromCloud qaListFromCloud) {
            // A loader update replaces the list instead of appending: pageIndex and questionList
            // are reset before showResultList adds this result as the first page.
            if (null != qaListFromCloud) {
                try {
                    pageIndex = 0;
                    questionList.clear();
                    showResultList(qaListFromCloud);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }

    @Override
    public void onGroupClick() {

    }

    @Override
    public void onChildClick(EleQAQuestionFromCloud tempModel) {
        if (LoginValidateUtil.loginValidate(getActivity().getSupportFragmentManager())) {
            Intent intent = new Intent(mContext, EleQAQuestionDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle_key_question", tempModel);
            bundle.putString("program_category", mCategoryOfCurrentCourse);
            bundle.putBoolean("is_enrolled_in_program", isEnrolledInProgram());
            bundle.putBoolean("enter_from_course_page", true);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(int position, EleQAQuestionFromCloud tempModel) {
    }

    @Override
    public void onLoadMoreClick() {
        // Bottom state 1 is the one the error handler sets when questions are already shown, so
        // tapping the footer retries the failed page.
        if (1 == mRvAdapter.getLoadState()) {
            mRvAdapter.setBottomState(0);
            requestSearchLoadMore();
        }
    }


    private Observer<EleQAListFromCloud> mQACollectionObserver = new Observer<EleQAListFromCloud>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // The refresh spinner is stopped only if the container is visible.
            if (mSrlContainer.getVisibility() == View.VISIBLE) {
                mSrlContainer.setRefreshing(false);
            }
            // After a failed request, an empty list switches to the empty view, while a non-empty
            // list stays and gets footer state 1 so onLoadMoreClick can retry.
            if (questionList.size() <= 0) {
                mSrlContainer.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mSrlContainer.setVisibility(View.VISIBLE);
                mRvAdapter.setBottomState(1);
            }
            showSnackBar(e);
        }

        @Override
        public void onNext(EleQAListFromCloud eleQACollection) {
            handleCollection(eleQACollection);
        }

        protected void handleCollection(EleQAListFromCloud eleQACollection) {
            if (mSrlContainer.getVisibility() == View.VISIBLE) {
                mSrlContainer.setRefreshing(false);
            }

            // A page fetched while pageIndex is 0, as a pull-to-refresh is, only stops the spinner
            // here; results with a zero total count are ignored too. The list is rebuilt from page
            // 0 only by onUpdate.
            if (pageIndex > 0) {
                if (eleQACollection != null && eleQACollection.getTotalCount() != 0) {
                    showResultList(eleQACollection);
                }
            }
        }
    };


    private Observer<ElePublicCourseInfo> mOpenCourseInfoObserver = new Observer<ElePublicCourseInfo>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            showSnackBar(e);
        }

        @Override
        public void onNext(ElePublicCourseInfo info) {
            handleCourseInfo(info);
        }

        // Applies the same "success_enroll" rule as the course info loader, so whichever result
        // arrives last sets the flag.
        public void handleCourseInfo(ElePublicCourseInfo elePublicCourseInfo) {
            if (elePublicCourseInfo != null) {
                if (elePublicCourseInfo.getEnrollStatus().equals("success_enroll")) {
                    mIsEnrolledCurrentOpenCourse = true;
                } else {
                    mIsEnrolledCurrentOpenCourse = false;
                }
            }
        }
    };
}
