/*
 * Shows a course's questions and answers as a paged, pull-to-refresh list tab, and lets a learner
 * ask a new question or open an existing one. The "jump_from" extra of the PlatformCourseInfo
 * argument decides the category, target type and target id that every request uses. On each
 * ready-resume, loaders deliver stored data and observers receive network results. The
 * question-list observer only appends later pages itself. The first page is drawn by the loader's
 * onUpdate callback, which shows a non-empty list straight away but waits for a network result
 * before it will draw an empty one. Enrollment flags come from both the course-info observers and
 * the course-info loaders, and they gate asking a question and the flag passed to the detail
 * screen.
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
import com.nd.hy.android.elearning.data.model.EleCloudCourseInfo;
import com.nd.hy.android.elearning.data.model.ElePublicCourseInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.qa.EleQAListFromCloud;
import com.nd.hy.android.elearning.data.model.qa.EleQAQuestionFromCloud;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.data.utils.Logger;
import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.qa.EleQAAskQuestionActivity;
import com.nd.hy.android.elearning.view.qa.EleQAQuestionDetailActivity;
import com.nd.hy.android.elearning.view.qa.adapter.CourseQaRvAdapter;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

import rx.Observer;

/**
 * Tab fragment that is also the adapter's click callback; its host activity layout must contain
 * the AppBarLayout abl_course_study.
 */
public class EleCourseQAFragment extends BaseEleFragment implements CourseQaRvAdapter.CourseQaOnClickListener {

    public static final String TAG = EleCourseQAFragment.class.getSimpleName();
    private static final String TARGET_TYPE_CLOUD_COURSE = "cloudcourse";
    private static final String TARGET_TYPE_CAREER_PLANNING = "job";
    private static final String TARGET_TYPE_TRAINING = "train";
    private static final String TARGET_TYPE_OPEN_COURSE = "other";
    /**
     * Three separate loader ids let the question-list, public-course-info and cloud-course-info
     * loaders run side by side in the same LoaderManager.
     */
    private static final int LOADER_ID_OPEN_COURSE_INFO = genLoaderId();
    private static final int LOADER_ID_CLOUD_COURSE_INFO = genLoaderId();
    private static final int LOADER_ID_QUESTION_COLLECTION = genLoaderId();
    /**
     * Target id used for every open-course request, instead of one read from the extras or looked
     * up.
     */
    private static final String TARGET_ID_OPEN_COURSE = "0";
    /**
     * Category value sent both to the question-list loader and to fetchCourseQAList.
     */
    private static final int CATEGORY_ALL_QUESTION = 3;
    private static final int INDEX_FIRST_PAGE = 0;
    private static final String CATEGORY_OPEN_COURSE = "OPEN_COURSE";
    private static final String CATEGORY_CLOUD_COURSE = "CLOUD_COURSE";
    private static final String CATEGORY_TRAINING = "TRAINING";
    private static final String CATEGORY_CAREER_PLANNING = "CAREER_PLANNING";
    private Observer<EleQAListFromCloud> mQACollectionObserver;
    private Observer<ElePublicCourseInfo> mOpenCourseInfoObserver;
    private Observer<EleCloudCourseInfo> mCloudCourseInfoObserver;
    /**
     * Page index that the QA observer compares with INDEX_FIRST_PAGE to decide between drawing the
     * first page and appending; requestFirstPage resets it to 0.
     */
    private int mPageIndex = INDEX_FIRST_PAGE;
    /**
     * Page size sent with every paged request.
     */
    private int pageSize = 10;
    private Context mContext;
    private Bundle mBundle;
    private String mUserId;
    /**
     * Enrollment flags stay false until a course-info result reports "success_enroll"; later
     * results can set them back to false.
     */
    private boolean mIsEnrolledCurrentOpenCourse;
    private boolean mIsEnrolledCurrentCloudCourse;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private CourseQaRvAdapter mRvAdapter;
    /**
     * Last visible adapter position, refreshed on every scroll and read when scrolling stops.
     */
    private int lastVisibleItem;
    private LoadingView mLoadingView;
    private View mEmptyView;
    /**
     * Combined rows currently shown; stays null until a first page with content has been drawn.
     */
    private List<Serializable> mMonthQAList;
    private TextView mAskQuestionTextView;
    private PlatformCourseInfo mCourseInfo;
    private String mCourseCategory;
    private String mProjectId;
    private String mTargetId;
    private String mTargetType;
    private int mCourseId;
    /**
     * Set by the first network onNext. Until then the loader callback ignores empty stored data,
     * so an empty cache cannot swap the loading view for the empty view early.
     */
    private boolean mIsDataFromCloud = false;

    private AppBarLayout.OnOffsetChangedListener mOnAppBarOffsetChangedListener;
    private View.OnClickListener mOnAskQuestionTextViewClickListener;
    private SwipeRefreshLayout.OnRefreshListener mOnSwipeRefreshLayoutRefreshedListener;
    private RecyclerView.OnScrollListener mOnRecyclerViewScrollListener;
    private AppBarLayout mAppBarLayout;
    /**
     * Toast currently on screen; it is cleared on dismiss so the next hint creates a fresh toast.
     */
    private SuperToast mToast;

    public EleCourseQAFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * Builds the tab descriptor; the course goes under the key "course", which initData reads back
     * with the same key.
     */
    public static StudyTabItem createTab(PlatformCourseInfo platformCourseInfo) {
        StudyTabItem tab = new StudyTabItem();
        Bundle bundle = new Bundle();
        bundle.putSerializable("course", platformCourseInfo);
        tab.setArguments(bundle);
        tab.setFragmentClazz(EleCourseQAFragment.class);
        tab.setTitleResId(R.string.ele_qa_fragment_course_study_tab_title);
        return tab;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_course_qa;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Data comes first because category and target feed the later steps, and views come before
        // attachListener, which dereferences the view fields; loaders and requests start in
        // onReadyResume, not here.
        initData();
        initView();
        initListener();
        attachListener();
        initObserver();
    }

    private void initData() {
        mContext = getActivity();
        mBundle = getArguments();
        mProjectId = ElearningDataModule.PLATFORM.getProjectId();
        mUserId = BaseEleDataManager.getUserId();
        mCourseInfo = (PlatformCourseInfo) mBundle.getSerializable("course");
        // The course id string must parse as an int, or Integer.parseInt throws and the fragment
        // fails to set up.
        mCourseId = Integer.parseInt(mCourseInfo.getCourseId());
        mCourseCategory = getCourseCategory(mCourseInfo);
        // For cloud courses the target id may arrive later through a callback, so it can still be
        // unset when the first requests run.
        initCourseTargetId(mCourseInfo);
        mTargetType = getCourseTargetType(mCourseInfo);
    }

    private void initView() {
        // Looked up in the activity rather than the fragment view, because the app bar belongs to
        // the surrounding study screen.
        mAppBarLayout = (AppBarLayout) getActivity().findViewById(R.id.abl_course_study);
        mLoadingView = (LoadingView) findViewCall(R.id.ele_course_qa_loadingview);
        mEmptyView = findViewCall(android.R.id.empty);
        mAskQuestionTextView = (TextView) findViewCall(R.id.ele_qa_ask_question_button_tv);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewCall(R.id.ele_course_qa_srl);
        mRecyclerView = (RecyclerView) findViewCall(R.id.ele_course_qa_rv);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRvAdapter = new CourseQaRvAdapter(getActivity(), this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mRvAdapter);
    }


    private void initListener() {

        // Swipe refresh is enabled only at offset 0, when the app bar is fully expanded; at any
        // other offset a pull-down gesture does not start a refresh.
        mOnAppBarOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        };

        mOnAskQuestionTextViewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing further happens unless loginValidate returns true.
                if (LoginValidateUtil.loginValidate(getActivity().getSupportFragmentManager())) {
                    if (isEnrolledInProgram()) {
                        launchAskQuestionActivity();
                    } else {
                        // When not enrolled, the hint depends on the category; any category that
                        // is not open, cloud or training gets the career-planning hint.
                        if (CATEGORY_OPEN_COURSE.contentEquals(mCourseCategory)) {
                            showSignToast(R.string.ele_public_course_unenroll_hint);
                        } else {
                            if (CATEGORY_CLOUD_COURSE.contentEquals(mCourseCategory)) {
                                showSignToast(R.string.ele_cloud_course_unenroll_hint);
                            } else if (CATEGORY_TRAINING.contentEquals(mCourseCategory)) {
                                showSignToast(R.string.ele_train_enroll_hint_choice_enroll);
                            } else {
                                showSignToast(R.string.ele_job_current_job_different);
                            }
                        }
                    }
                }
            }
        };

        mOnSwipeRefreshLayoutRefreshedListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestFirstPage();
            }
        };

        mOnRecyclerViewScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Stored here because onScrollStateChanged only gets the state and must know
                // whether the last row is showing.
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 滚动停在列表底部且底部状态为 3 时，切换为加载中(0)并请求下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mRvAdapter.getItemCount()) {
                    if (3 == mRvAdapter.getLoadState()) {
                        mRvAdapter.setBottomState(0);
                        requestOneMorePage();
                    }
                }
            }
        };
    }

    private void attachListener() {
        mAppBarLayout.addOnOffsetChangedListener(mOnAppBarOffsetChangedListener);

        mAskQuestionTextView.setOnClickListener(mOnAskQuestionTextViewClickListener);

        mSwipeRefreshLayout.setOnRefreshListener(mOnSwipeRefreshLayoutRefreshedListener);

        // setOnScrollListener keeps a single listener, replacing any that was set before.
        mRecyclerView.setOnScrollListener(mOnRecyclerViewScrollListener);
    }

    private void initObserver() {
        mQACollectionObserver = new Observer<EleQAListFromCloud>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure, first stop the loading view and the refresh spinner so the screen is
                // not stuck loading.
                mLoadingView.setVisibility(View.GONE);
                if (mSwipeRefreshLayout.getVisibility() == View.VISIBLE) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                // A failed first page shows the empty view only if nothing is on screen yet, and
                // keeps any existing list. A failed later page sets bottom state 1, which
                // onLoadMoreClick uses to retry.
                if (mPageIndex == INDEX_FIRST_PAGE) {
                    if (mMonthQAList == null || mMonthQAList.size() <= 0) {
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    mRvAdapter.setBottomState(1);
                }

                showSnackBar(e);
            }

            @Override
            public void onNext(EleQAListFromCloud collection) {
                // Marks network data as seen, so the loader callback will now also draw empty
                // results.
                mIsDataFromCloud = true;

                if (mSwipeRefreshLayout.getVisibility() == View.VISIBLE) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                // First-page results are not drawn here; the loader's onUpdate draws them, and
                // this observer only appends pages after the first.
                if (mPageIndex > INDEX_FIRST_PAGE) {
                    showOneMorePageResult(collection);
                }
            }
        };

        mOpenCourseInfoObserver = new Observer<ElePublicCourseInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showSnackBar(e);
            }

            @Override
            public void onNext(ElePublicCourseInfo elePublicCourseInfo) {
                if (elePublicCourseInfo != null) {
                    // Only "success_enroll" counts as enrolled; any other status clears the flag.
                    if (elePublicCourseInfo.getEnrollStatus().equals("success_enroll")) {
                        mIsEnrolledCurrentOpenCourse = true;
                    } else {
                        mIsEnrolledCurrentOpenCourse = false;
                    }
                }
            }
        };

        mCloudCourseInfoObserver = new Observer<EleCloudCourseInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showSnackBar(e);
            }

            @Override
            public void onNext(EleCloudCourseInfo courseInfo) {
                if (courseInfo != null) {
                    if (courseInfo.getEnrollStatus().equals("success_enroll")) {
                        mIsEnrolledCurrentCloudCourse = true;
                    } else {
                        mIsEnrolledCurrentCloudCourse = false;
                    }
                }
            }
        };
    }

    private void initLoader() {
        // The question-list loader is keyed by user, category, target, type and course. Its
        // callback shows a non-empty stored list straight away, but shows an empty result only
        // after network data has arrived. Exceptions are printed and swallowed, so a malformed
        // collection does not stop the fragment.
        getLoaderManager().initLoader(LOADER_ID_QUESTION_COLLECTION, null, EleLoaderFactory.createQAListLoader(mUserId, CATEGORY_ALL_QUESTION, mTargetId, mTargetType, String.valueOf(mCourseId), false, new IUpdateListener<EleQAListFromCloud>() {
            @Override
            public void onUpdate(EleQAListFromCloud collection) {
                try {
                    if (!mIsDataFromCloud) {
                        if (collection != null && collection.getQuestionList().size() > 0) {
                            mLoadingView.setVisibility(View.GONE);
                            showFirstPageResult(collection);
                        }
                    } else {
                        mLoadingView.setVisibility(View.GONE);
                        showFirstPageResult(collection);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        // Same rule as mOpenCourseInfoObserver; both write the same flag, so whichever result
        // arrives last decides it.
        getLoaderManager().initLoader(LOADER_ID_OPEN_COURSE_INFO, null, EleLoaderFactory.createPublicCourseInfoLoader(mUserId, String.valueOf(mCourseId), new IUpdateListener<ElePublicCourseInfo>() {
            @Override
            public void onUpdate(ElePublicCourseInfo elePublicCourseInfo) {
                if (elePublicCourseInfo != null) {
                    try {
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

        // Mirrors mCloudCourseInfoObserver and shares its flag, so the later of loader and network
        // result wins.
        getLoaderManager().initLoader(LOADER_ID_CLOUD_COURSE_INFO, null, EleLoaderFactory.createCloudCourseInfoLoader(mUserId, String.valueOf(mCourseId), new IUpdateListener<EleCloudCourseInfo>() {
            @Override
            public void onUpdate(EleCloudCourseInfo courseInfo) {
                if (courseInfo != null) {
                    try {
                        if (courseInfo.getEnrollStatus().equals("success_enroll")) {
                            mIsEnrolledCurrentCloudCourse = true;
                        } else {
                            mIsEnrolledCurrentCloudCourse = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // The user id is read again on each resume because it may have changed since initData; the
        // loaders then take it as a key.
        mUserId = BaseEleDataManager.getUserId();
        // Loaders go first so stored data can show while the network requests below are in flight;
        // initLoader reuses a loader that already has the same id.
        initLoader();
        requestPublicCourseInfo();
        requestCloudCourseInfo();
        requestFirstPage();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Maps jump_from to a category: 1 is open course, 5 is cloud course, 2 is training, and any
     * other value is career planning. For example, 5 gives CLOUD_COURSE.
     */
    private String getCourseCategory(PlatformCourseInfo courseInfo) {
        String courseCategory;
        Integer entranceCategory = (Integer) courseInfo.getExData().get("jump_from");
        if (entranceCategory == 1) {
            courseCategory = CATEGORY_OPEN_COURSE;
        } else if (entranceCategory == 5) {
            courseCategory = CATEGORY_CLOUD_COURSE;
        } else if (entranceCategory == 2) {
            courseCategory = CATEGORY_TRAINING;
        } else {
            courseCategory = CATEGORY_CAREER_PLANNING;
        }
        return courseCategory;
    }

    /**
     * Open courses use the fixed "0" and other non-cloud courses read "target_id" from the extras.
     * Cloud courses look the id up asynchronously, so mTargetId stays unset until onSuccess, and
     * on failure the error is only logged.
     */
    private void initCourseTargetId(PlatformCourseInfo courseInfo) {
        Integer entranceCategory = (Integer) courseInfo.getExData().get("jump_from");
        if (entranceCategory == 1) {
            mTargetId = TARGET_ID_OPEN_COURSE;
        } else if (entranceCategory == 5) {
            ChannelTargetIdUtil.getInstance().getChannelTargetId(TARGET_TYPE_CLOUD_COURSE, new ChannelTargetIdUtil.ChannelTargetIdCallback() {
                @Override
                public void onSuccess(String id) {
                    mTargetId = id;
                }

                @Override
                public void onFailed(String message) {
                    Logger.e(TAG, "initCourseTargetId()", message);
                }
            });
        } else {
            mTargetId = (String) courseInfo.getExData().get("target_id");
        }
    }

    /**
     * Uses the same jump_from branches as getCourseCategory, so category and target type stay
     * paired; for example, 1 gives "other" and 2 gives "train".
     */
    private String getCourseTargetType(PlatformCourseInfo courseInfo) {
        String targetType;
        Integer entranceCategory = (Integer) courseInfo.getExData().get("jump_from");
        if (entranceCategory == 1) {
            targetType = TARGET_TYPE_OPEN_COURSE;
        } else if (entranceCategory == 5) {
            targetType = TARGET_TYPE_CLOUD_COURSE;
        } else if (entranceCategory == 2) {
            targetType = TARGET_TYPE_TRAINING;
        } else {
            targetType = TARGET_TYPE_CAREER_PLANNING;
        }
        return targetType;
    }

    /**
     * Open and cloud courses read the flags set by the loaders and observers. Training and career
     * planning are judged from objects in the course extras, and anything unknown or missing
     * counts as not enrolled.
     */
    private boolean isEnrolledInProgram() {
        boolean isEnrolledInProgram;

        if (mCourseCategory.contentEquals(CATEGORY_OPEN_COURSE)) {
            isEnrolledInProgram = mIsEnrolledCurrentOpenCourse;
        } else if (mCourseCategory.contentEquals(CATEGORY_CLOUD_COURSE)) {
            isEnrolledInProgram = mIsEnrolledCurrentCloudCourse;
        } else if (mCourseCategory.contentEquals(CATEGORY_TRAINING)) {
            if (mCourseInfo != null) {
                TrainInfo trainInfo = (TrainInfo) mCourseInfo.getExData().get("train_info");
                if (trainInfo != null) {
                    int enrollStatus = trainInfo.getEnrollStatus();
                    // Statuses -1, 0 and 1 count as not enrolled and any other value as enrolled;
                    // for example, status 2 gives true and status 1 gives false.
                    isEnrolledInProgram = enrollStatus != -1 && enrollStatus != 0 && enrollStatus != 1;
                } else {
                    isEnrolledInProgram = false;
                }
            } else {
                isEnrolledInProgram = false;
            }
        } else if (mCourseCategory.contentEquals(CATEGORY_CAREER_PLANNING)) {
            ProjectJobInfo jobInfo = (ProjectJobInfo) mCourseInfo.getExData().get("job_info");
            if (jobInfo != null) {
                // Enrolled only when the program's item id equals the parsed item id of the
                // current job, for example 12 and "12"; a non-numeric current id makes parseInt
                // throw.
                isEnrolledInProgram = jobInfo.getCurrentJob() != null && jobInfo.getCurrentJob().getItemId() != null && jobInfo.getItemId().intValue() == Integer.parseInt(jobInfo.getCurrentJob().getItemId());
            } else {
                isEnrolledInProgram = false;
            }
        } else {
            isEnrolledInProgram = false;
        }

        return isEnrolledInProgram;
    }

    private void launchAskQuestionActivity() {
        Intent intent = new Intent(mContext, EleQAAskQuestionActivity.class);
        startActivity(intent);
    }

    private void requestPublicCourseInfo() {
        // Both ids are required; without them no request is made and the flag keeps whatever the
        // loader set.
        if (!TextUtils.isEmpty(mProjectId) && mCourseId > 0) {
            bindLifecycle(getDataLayer().getCourseService().getPublicCourseInfo(mProjectId, String.valueOf(mCourseId))).subscribe(mOpenCourseInfoObserver);
        }
    }

    private void requestCloudCourseInfo() {
        if (!TextUtils.isEmpty(mProjectId) && mCourseId > 0) {
            bindLifecycle(getDataLayer().getCourseService().getCloudCourseInfo(mProjectId, String.valueOf(mCourseId))).subscribe(mCloudCourseInfoObserver);
        }
    }

    private void requestFirstPage() {
        // The index is reset before the request so that onNext and onError treat the response as
        // the first page.
        mPageIndex = INDEX_FIRST_PAGE;
        requestPagedQuestions(INDEX_FIRST_PAGE);
    }

    private void requestOneMorePage() {
        // The index is advanced before the request so the observer sees a value above the first
        // page and appends the result. The index is not rolled back on error; a retry re-requests
        // the current index.
        mPageIndex += 1;
        requestPagedQuestions(mPageIndex);
    }

    private void requestPagedQuestions(int pageIndex) {
        // No request is made while the target id is empty, as it is for a cloud course whose
        // lookup has not returned yet.
        if (!TextUtils.isEmpty(mTargetId)) {
            bindLifecycle(getDataLayer().getQAService().fetchCourseQAList(mProjectId, mTargetId, mCourseId, CATEGORY_ALL_QUESTION, pageIndex, pageSize, mTargetType)).subscribe(mQACollectionObserver);
        }
    }

    private void showFirstPageResult(EleQAListFromCloud collection) {
        if (collection != null && collection.getQuestionList() != null
                && collection.getQuestionList().size() != 0 && collection.getMonthCountList() != null
                && collection.getMonthCountList().size() != 0) {
            mEmptyView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            List<Serializable> monthQAList = collection.getMonthQAList();
            mMonthQAList = monthQAList;
            // The completion test counts one row per question plus one per month. For example, 25
            // questions over 3 months gives 28: a list of 28 or more rows sets bottom state 2, and
            // fewer rows sets 3, which lets scrolling load more.
            int maxMonthQAAmount = collection.getTotalCount() + collection.getMonthCountList().size();
            if (mMonthQAList.size() >= maxMonthQAAmount) {
                mRvAdapter.setBottomState(2);
            } else {
                mRvAdapter.setBottomState(3);
            }
            showMonthQAList(monthQAList);
        } else {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private void showOneMorePageResult(EleQAListFromCloud additionalCollection) {
        if (additionalCollection != null && additionalCollection.getQuestionList() != null && additionalCollection.getMonthCountList() != null) {
            List<Serializable> additionalMonthQAList = additionalCollection.getMonthQAList();
            // New rows are merged onto the current list, and completeness is judged with the total
            // from the latest page.
            mMonthQAList = EleQAListFromCloud.appendMonthQAList(mMonthQAList, additionalMonthQAList);
            int maxMonthQAAmount = additionalCollection.getTotalCount() + additionalCollection.getMonthCountList().size();
            if (mMonthQAList.size() >= maxMonthQAAmount) {
                mRvAdapter.setBottomState(2);
            } else {
                mRvAdapter.setBottomState(3);
            }
            showMonthQAList(mMonthQAList);
        } else {
            // A page missing its lists sets bottom state 2, which neither scroll nor click will
            // load more from.
            mRvAdapter.setBottomState(2);
        }
    }

    private void showMonthQAList(List<Serializable> monthQAList) {
        // notifyDataSetChanged redraws the whole list, because both first pages and appended pages
        // replace the adapter's data.
        mRvAdapter.setData(monthQAList);
        mRvAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGroupClick() {
    }

    @Override
    public void onChildClick(EleQAQuestionFromCloud question) {
        // After the login check, the detail screen gets the question, the category and the
        // enrollment state computed now, plus a marker that it was opened from the course page.
        if (LoginValidateUtil.loginValidate(getActivity().getSupportFragmentManager())) {
            Intent intent = new Intent(mContext, EleQAQuestionDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle_key_question", question);
            bundle.putString("program_category", mCourseCategory);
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
        // Retries only after a later page failed (state 1) and requests the current mPageIndex
        // again, so the failed page is fetched again rather than skipped.
        if (1 == mRvAdapter.getLoadState()) {
            mRvAdapter.setBottomState(0);
            requestPagedQuestions(mPageIndex);
        }
    }

    /**
     * 居中显示 SuperToast 提示，已显示时只更新文字
     *
     * @param resourceId 提示文字的资源 id
     */
    private void showSignToast(int resourceId) {

        // The first call creates a centered 2000 ms toast; while it is still showing, further
        // calls only swap the text and do not stack a second toast.
        if (mToast == null) {
            mToast = SuperToast.create(AppContextUtil.getContext(), AppContextUtil.getString(resourceId), 2000);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setOnDismissListener(new SuperToast.OnDismissListener() {
                @Override
                public void onDismiss(View view) {
                    // Clearing the field on dismiss lets the next hint create and show a new
                    // toast.
                    mToast = null;
                }
            });
            mToast.show();
        } else {
            mToast.setText(AppContextUtil.getString(resourceId));
        }
    }
}
