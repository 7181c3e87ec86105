/*
 * Shows the introduction tab of a course: resource counts, pass condition, description, an
 * optional single-course title and a rating summary. afterCreate reads the arguments that
 * createTabItem packs and looks up the views. Each onResume restarts three loaders and fires
 * network requests. The request that runs is either the project-course one or the public-course
 * one, chosen by the jump source taken from the course's extra data. Loaded course data reaches
 * bindView through onUpdate, and public-course data reaches bindPublicView through an inner
 * listener. The event bus carries enrolment, single-course and logo signals to and from other
 * screens.
 */
package com.nd.hy.android.elearning.view.course;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.ElePublicCourseEnrollResult;
import com.nd.hy.android.elearning.data.model.ElePublicCourseInfo;
import com.nd.hy.android.elearning.data.model.ProjectCourseInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.ResourcesItem;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.rating.EleIntroViewRatingManager;
import com.nd.hy.android.elearning.view.rating.IntroViewRatingData;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;

import java.util.List;

import rx.Observer;
import rx.functions.Action1;

/**
 * 课程介绍
 */
public class CourseInfoFragment extends BaseEleFragment implements IUpdateListener<ProjectCourseInfo> {
    /**
     * Each loader id is taken once, when the class is initialised, and is then reused by every
     * restartLoader call, so a restart replaces the earlier loader with the same id.
     */
    private static final int LOAD_ID_COURSE_INFO = genLoaderId();
    private static final int LOAD_ID_PUBLICCOURSE_INFO = genLoaderId();
    private static final int LOAD_ID_RATING_LIST = genLoaderId();

    private String mCourseId; // 课程ID
    private int mJumpFrom; // 跳转来源
    private String mTargetId; // 跳转来源ID
    private String mUserId; // 用户ID
    private TextView mResourceCountTv; // 课程资源数量
    private TextView mPassConditionDescTv; // 课程结业规则描述
    private TextView mDescriptionTv; // 课程描述
    private EleIntroViewRatingManager mRatingManager;
    private EmptyView mEmptyView;
    private RelativeLayout mLoadingView; // 加载中界面
    private TextView mLoadingHint; // 加载提示文字
    private View mRatingView;

    /**
     * Set only by the single-course event. It makes bindView show the course title and hide the
     * resource count and the learn-condition tab, even when course data arrives after the event.
     */
    private boolean isSingleCourse = false;
    private TextView tv_singlecourse_name;
    private TextView tv_learn_condition_tab;

    /**
     * Extra data from the launching course, if present. Its enrol status decides whether the
     * rating write button is hidden.
     */
    private TrainInfo mTrainInfo;
    private ElePublicCourseInfo mPublicCourseInfo;
    /**
     * Extra data from the launching course, if present. bindView compares its item id with its
     * current job's item id to decide whether rating is allowed.
     */
    private ProjectJobInfo mJobInfo;

    /**
     * Builds the tab descriptor that hosts this fragment. The "course" and "target_id" keys must
     * match the ones afterCreate reads back, and the course object must be Serializable to go into
     * the Bundle.
     */
    public static StudyTabItem createTabItem(PlatformCourseInfo course, String targetId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("course", course);
        bundle.putString("target_id", targetId);

        StudyTabItem courseInfoFragment = new StudyTabItem();
        courseInfoFragment.setArguments(bundle);
        courseInfoFragment.setFragmentClazz(CourseInfoFragment.class);
        courseInfoFragment.setTitleResId(R.string.ele_str_course_introduce);
        return courseInfoFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_course_info;
    }

    /**
     * Runs before onResume, so the course id, jump source and views are ready before any loader or
     * request uses them. getArguments must be non-null, as createTabItem ensures; otherwise
     * bundle.getSerializable throws.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        PlatformCourseInfo platformCourseInfo = (PlatformCourseInfo) bundle.getSerializable("course");
        // A missing course leaves mCourseId null. initLoader then skips all loaders, and the
        // request methods show only the loading view.
        if (platformCourseInfo != null) {
            this.mCourseId = platformCourseInfo.getCourseId();
            setJumpFrom(platformCourseInfo);
        }
        // Defaults to the empty string. In that case requestCourseInfo and requestPublicCourseInfo
        // send nothing and leave the loading view up.
        this.mTargetId = bundle.getString("target_id", "");
        initView();
    }

    /**
     * Called on every return to the tab. initLoader restarts loaders only when the user id
     * changed, but requestAllInfo hits the network on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        initLoader();
        requestAllInfo();
    }

    /**
     * Copies three optional entries from the course's extra-data map. A missing key keeps the
     * field's earlier value: 0 for the jump source, null for the others. A value of the wrong type
     * would throw ClassCastException.
     */
    private void setJumpFrom(PlatformCourseInfo platformCourseInfo) {

        Integer from = (Integer) platformCourseInfo.getExData().get("jump_from");
        if (from != null) {
            mJumpFrom = from;
        }
        TrainInfo temp = (TrainInfo) platformCourseInfo.getExData().get("train_info");
        if (temp != null) {
            mTrainInfo = temp;
        }
        ProjectJobInfo jobInfo = (ProjectJobInfo) platformCourseInfo.getExData().get("job_info");
        if (jobInfo != null) {
            mJobInfo = jobInfo;
        }

    }

    private void requestAllInfo() {
        // 1: opened from a public course
        if (mJumpFrom == 1) {
            requestPublicCourseInfo();
        } else {
            requestCourseInfo();
        }

        // Rating items are fetched whatever the jump source is, and even without a course id.
        requestRatingItems();
    }

    private void initLoader() {
        try {

            // Loaders restart only when a course id exists and mUserId is not yet set or is not ==
            // the provider's current user id. On a plain resume with the same user the loaders are
            // left alone.
            if (!TextUtils.isEmpty(mCourseId) && (mUserId == null || mUserId != BaseEleDataManager.getUserProvider
                    ().getUserId())) {
                // The user id is recorded before the restarts, so a second resume by the same user
                // skips this block.
                mUserId = BaseEleDataManager.getUserProvider().getUserId();
                // The fragment itself is the update listener here, so project-course data from
                // this loader is bound in onUpdate.
                getLoaderManager().restartLoader(LOAD_ID_COURSE_INFO, null, EleLoaderFactory.createCourseInfoLoader
                        (mUserId, mCourseId, this));
                // Public-course data from this loader is stored in mPublicCourseInfo, bound, and
                // broadcast to other screens. A null result is ignored.
                getLoaderManager().restartLoader(LOAD_ID_PUBLICCOURSE_INFO, null, EleLoaderFactory
                        .createPublicCourseInfoLoader(mUserId, mCourseId, new IUpdateListener<ElePublicCourseInfo>() {
                                    @Override
                                    public void onUpdate(ElePublicCourseInfo obj) {
                                        handlePublicCourseInfo(obj);
                                    }

                                    private void handlePublicCourseInfo(ElePublicCourseInfo courseInfo) {
                                        if (courseInfo != null) {
                                            try {
                                                mPublicCourseInfo = courseInfo;
                                                bindPublicView(courseInfo);
                                                // The whole course object is sent as the enrol-state
                                                // event, posted through postEventSticky. The logo
                                                // URL follows through the course-request event.
                                                EventBus.postEventSticky("event_change_course_enroll_state",
                                                        courseInfo);
                                                EventBus.postEvent("event_request_course", courseInfo.getLogoUrl());
                                                // Runs only after binding and both posts succeed. If
                                                // any step throws, the empty view keeps its current
                                                // state.
                                                mEmptyView.setVisibility(View.GONE);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                }
                        ));
                // The rating-list loader passes the item list to the rating manager. A null list
                // is ignored, and any exception while updating the view is only printed.
                getLoaderManager().restartLoader(LOAD_ID_RATING_LIST, null,
                        EleLoaderFactory.createRatingListLoader
                                (mUserId,
                                        mCourseId,
                                        "channel_course",
                                        1, new IUpdateListener<EleTrainingRatingListFromCloud>() {
                                            @Override
                                            public void onUpdate(EleTrainingRatingListFromCloud obj) {
                                                handleRatingList(obj);
                                            }

                                            private void handleRatingList(EleTrainingRatingListFromCloud ratingList) {
                                                if (ratingList != null) {
                                                    try {
                                                        mRatingManager.changeRatingListView(ratingList
                                                                .getRatingItems());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }

                                )

                )
                ;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Loader callback for project-course data. A null result changes nothing. Otherwise the course
     * is bound, the empty view is hidden and the logo URL is posted. An exception stops the
     * remaining steps.
     */
    @Override
    public void onUpdate(ProjectCourseInfo courseInfo) {
        if (courseInfo != null) {
            try {
                bindView(courseInfo);
                mEmptyView.setVisibility(View.GONE);
                EventBus.postEvent("event_request_course", courseInfo.getLogoUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * With either id empty, no request is made and the loading view stays visible. A non-null
     * response is not bound here; binding comes from the loader callback, and this path only
     * reacts to a null result or an error.
     */
    private void requestCourseInfo() {
        if (TextUtils.isEmpty(mTargetId) || TextUtils.isEmpty(mCourseId)) {

            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            bindLifecycle(getDataLayer().getCourseService().getProjectCourse(ElearningDataModule.PLATFORM.getProjectId(),
                    mCourseId)).subscribe(
                    new Action1<ProjectCourseInfo>() {
                        @Override
                        public void call(ProjectCourseInfo platformCourseInfo) {
                            handleCourseInfo(platformCourseInfo);
                        }

                        private void handleCourseInfo(ProjectCourseInfo courseInfo) {
                            // A null course switches the empty view on with the "intro empty"
                            // hint.
                            if (courseInfo == null) {
                                mEmptyView.setTvHintText(R.string.ele_course_intro_empty);
                                mEmptyView.setVisibility(View.VISIBLE);
                            }

                        }
                    },
                    new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleError(throwable);
                        }

                        // On failure the snack bar shows the error and the loading view stays up,
                        // with the error message as its hint text.
                        private void handleError(Throwable throwable) {
                            showSnackBar(throwable);
                            mLoadingView.setVisibility(View.VISIBLE);
                            mLoadingHint.setText(throwable.getMessage());
                        }
                    }
            );
        }
    }

    /**
     * Same guard and handling as requestCourseInfo, but for the public-course endpoint. It also
     * runs again after every enrol response so the enrol state refreshes.
     */
    private void requestPublicCourseInfo() {
        if (TextUtils.isEmpty(mTargetId) || TextUtils.isEmpty(mCourseId)) {

            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            bindLifecycle(getDataLayer().getCourseService().getPublicCourseInfo(ElearningDataModule.PLATFORM
                    .getProjectId(), mCourseId)).subscribe(
                    new Action1<ElePublicCourseInfo>() {
                        @Override
                        public void call(ElePublicCourseInfo publicCourseInfo) {
                            handlePublicCourseInfo(publicCourseInfo);
                        }

                        private void handlePublicCourseInfo(ElePublicCourseInfo courseInfo) {
                            if (courseInfo == null) {
                                mEmptyView.setTvHintText(R.string.ele_course_intro_empty);
                                mEmptyView.setVisibility(View.VISIBLE);
                            }

                        }
                    },
                    new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleError(throwable);
                        }

                        private void handleError(Throwable throwable) {
                            showSnackBar(throwable);
                            mLoadingView.setVisibility(View.VISIBLE);
                            mLoadingHint.setText(throwable.getMessage());
                        }
                    }
            );
        }
    }

    /**
     * Fetches rating items for the current course id. The results and failures go to
     * mRatingListObserver, which shows a toast when the fetch fails.
     */
    private void requestRatingItems() {
        bindLifecycle(
                getDataLayer().getCourseService().fetchCourseRatingList((ElearningDataModule.PLATFORM
                        .getProjectId()), mCourseId, 0, 5, null, 1))
                .subscribe(mRatingListObserver);
    }

    /**
     * A field initialiser, so it exists before any request subscribes to it. Completion does
     * nothing, an error shows a toast, and each result is handed to handleRatingList.
     */
    private Observer<EleTrainingRatingListFromCloud> mRatingListObserver = new Observer<EleTrainingRatingListFromCloud>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            ToastUtil.toast(R.string.ele_training_rating_fetch_rating_list_failed);
        }

        @Override
        public void onNext(EleTrainingRatingListFromCloud listFromCloud) {
            handleRatingList(listFromCloud);
        }

        private void handleRatingList(EleTrainingRatingListFromCloud ratingList) {
        }
    };

    /**
     * Runs when the public-course enrol event arrives. It sends the enrol request for mCourseId,
     * and the snack bar reports any failure.
     */
    @ReceiveEvents(name = {"event_public_course_do_enroll"})
    private void doCourseEnroll() {
        bindLifecycle(getDataLayer().getCourseService().publicCourseEnroll(ElearningDataModule.PLATFORM.getProjectId
                (), mCourseId))
                .subscribe(
                        new Action1<ElePublicCourseEnrollResult>() {
                            @Override
                            public void call(ElePublicCourseEnrollResult publicCourseInfo) {
                                handleEnrollResult(publicCourseInfo);
                            }

                            private void handleEnrollResult(ElePublicCourseEnrollResult courseInfo) {
                                if (courseInfo != null) {
                                    // The success toast appears only for the exact status string
                                    // "success_enroll". A null status would throw here, before the
                                    // refresh below.
                                    if (courseInfo.getEnrollStatus().equals("success_enroll")) {
                                        ToastUtil.toast(R.string.ele_public_course_enroll_success);
                                    }
                                    // For any non-null response, enrolled or not, the
                                    // public-course info is fetched again.
                                    requestPublicCourseInfo();
                                }

                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                            private void handleError(Throwable throwable) {
                                showSnackBar(throwable);
                            }
                        }
                );
    }

    /**
     * Fills the intro views from a project course. It runs only when the course and its item id
     * are non-null; otherwise the loading hint shows the no-data text. Any exception shows the
     * loading view with the data-error hint. For example, a null resource list, or a non-numeric
     * current-job item id failing Integer.parseInt, ends in that catch.
     */
    private void bindView(ProjectCourseInfo courseInfo) {
        try {
            if (courseInfo != null && courseInfo.getItemId() != null) {
                // The last learned resource's id is sent as a string in a PlatformResource so
                // other views can update their record of that resource.
                if (courseInfo.getLastLearnResource() != null) {
                    PlatformResource platformResource = new PlatformResource();
                    platformResource.setResourceId(String.valueOf(courseInfo.getLastLearnResource().getId()));
                    EventBus.postEvent("eOnRefreshRecordResourceEx", platformResource);
                }

                if (mResourceCountTv != null) {
                    int videoCount = 0;
                    int docCount = 0;
                    int exciseCount = 0;
                    List<ResourcesItem> resourcesItems = courseInfo.getResources();
                    // Per type, the last item wins. For example, items (type 1, count 3), (type 3,
                    // count 2) and (type 1, count 4) give video 4, document 0 and exercise 2.
                    // Other type codes are ignored.
                    for (ResourcesItem resourceRel : resourcesItems) {
                        // 1: video, 2: document, 3: exercise
                        switch (resourceRel.getType()) {
                            case 1:
                                videoCount = resourceRel.getCount();
                                break;
                            case 2:
                                docCount = resourceRel.getCount();
                                break;
                            case 3:
                                exciseCount = resourceRel.getCount();
                        }
                    }

                    mResourceCountTv.setText(TextUtil.buildCourseLearnContent(getActivity(), videoCount, docCount,
                            exciseCount));
                }
                if (mPassConditionDescTv != null) {
                    // Without a pass condition the field shows the empty-data text rather than
                    // keeping its earlier value.
                    if (courseInfo.getPassCondition() != null) {
                        TextUtil.setTextView(getActivity(), mPassConditionDescTv, courseInfo.getPassCondition()
                                .getDescription());
                    } else {
                        mPassConditionDescTv.setText(getString(R.string.ele_empty_data));
                    }
                }

                if (mDescriptionTv != null) {
                    TextUtil.setTextView(getActivity(), mDescriptionTv, courseInfo.getDescription());
                }

                if (tv_singlecourse_name != null && isSingleCourse) {
                    TextUtil.setTextView(getActivity(), tv_singlecourse_name, courseInfo.getTitle());
                    tv_singlecourse_name.setVisibility(View.VISIBLE);

                }

                // Repeats the title step above and also hides the resource count and the
                // learn-condition tab. This mirrors onSingleCourseInfoUpate for data that arrives
                // after that event.
                if (isSingleCourse) {
                    if (tv_singlecourse_name != null) {
                        TextUtil.setTextView(getActivity(), tv_singlecourse_name, courseInfo.getTitle());
                        tv_singlecourse_name.setVisibility(View.VISIBLE);

                    }
                    if (mResourceCountTv != null) {
                        mResourceCountTv.setVisibility(View.GONE);
                    }
                    if (tv_learn_condition_tab != null) {
                        tv_learn_condition_tab.setVisibility(View.GONE);
                    }
                }
                // The write button starts from whatever convertFromCourseInfo sets. The two checks
                // below can only turn it off, never on.
                IntroViewRatingData introViewRatingData = IntroViewRatingData.convertFromCourseInfo(courseInfo);
                if (mTrainInfo != null) {
                    int s = mTrainInfo.getEnrollStatus();
                    // For training enrol status -1, 0, 1 or 4 the write button is hidden. Any
                    // other status keeps the converted value.
                    if (s == -1 || s == 0 || s == 1 || s == 4) {
                        introViewRatingData.setNeedShowWriteButton(false);
                    }
                }
                if (mJobInfo != null) {
                    // The write button is hidden when there is no current job, the current job has
                    // no item id, or the ids differ. For example, job item id 12 with current job
                    // item id "12" keeps it, and "13" hides it. A null job item id throws on
                    // intValue and is caught below.
                    if ((mJobInfo.getCurrentJob() == null || mJobInfo.getCurrentJob().getItemId() == null || mJobInfo
                            .getItemId().intValue() != Integer.parseInt(mJobInfo.getCurrentJob().getItemId()))) {
                        introViewRatingData.setNeedShowWriteButton(false);
                    }
                }

                mRatingManager.changeRatingOuterView(introViewRatingData);
                // The loading view is hidden only after every earlier step succeeds. An exception
                // leaves it in the error state instead.
                mLoadingView.setVisibility(View.GONE);
            } else {
                if (mLoadingHint != null) {
                    mLoadingHint.setText(getString(R.string.ele_no_data));
                }
            }
        } catch (Exception e) {
            // Both views are null-checked because this catch can also run when an exception
            // happens before they were used.
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.VISIBLE);
            }
            if (mLoadingHint != null) {
                mLoadingHint.setText(getString(R.string.ele_data_error));
            }
            e.printStackTrace();
        }

    }

    /**
     * Public-course twin of bindView. It counts resources and fills the texts the same way. The
     * rating view comes from convertFromPublicCourseInfo without the train or job checks. For
     * single courses it sets only the title, without hiding the resource count or the tab.
     */
    private void bindPublicView(ElePublicCourseInfo courseInfo) {
        try {
            if (courseInfo != null && courseInfo.getItemId() != null) {
                if (courseInfo.getLastLearnResource() != null) {
                    PlatformResource platformResource = new PlatformResource();
                    platformResource.setResourceId(String.valueOf(courseInfo.getLastLearnResource().getId()));
                    EventBus.postEvent("eOnRefreshRecordResourceEx", platformResource);
                }

                if (mResourceCountTv != null) {
                    int videoCount = 0;
                    int docCount = 0;
                    int exciseCount = 0;
                    List<ResourcesItem> resourcesItems = courseInfo.getResources();
                    for (ResourcesItem resourceRel : resourcesItems) {
                        switch (resourceRel.getType()) {
                            case 1:
                                videoCount = resourceRel.getCount();
                                break;
                            case 2:
                                docCount = resourceRel.getCount();
                                break;
                            case 3:
                                exciseCount = resourceRel.getCount();
                        }
                    }

                    mResourceCountTv.setText(TextUtil.buildCourseLearnContent(getActivity(), videoCount, docCount,
                            exciseCount));
                }
                if (mPassConditionDescTv != null) {
                    if (courseInfo.getPassCondition() != null) {
                        TextUtil.setTextView(getActivity(), mPassConditionDescTv, courseInfo.getPassCondition()
                                .getDescription());
                    } else {
                        mPassConditionDescTv.setText(getString(R.string.ele_empty_data));
                    }
                }

                if (mDescriptionTv != null) {
                    TextUtil.setTextView(getActivity(), mDescriptionTv, courseInfo.getDescription());
                }


                // The loading view is hidden before the title step. An exception in the title step
                // then makes the catch show it again with the data-error hint.
                mRatingManager.changeRatingOuterView(IntroViewRatingData.convertFromPublicCourseInfo(courseInfo));
                mLoadingView.setVisibility(View.GONE);

                if (tv_singlecourse_name != null && isSingleCourse) {
                    TextUtil.setTextView(getActivity(), tv_singlecourse_name, courseInfo.getTitle());
                    tv_singlecourse_name.setVisibility(View.VISIBLE);

                }
            } else {
                if (mLoadingHint != null) {
                    mLoadingHint.setText(getString(R.string.ele_no_data));
                }

            }
        } catch (Exception e) {
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.VISIBLE);
            }
            if (mLoadingHint != null) {
                mLoadingHint.setText(getString(R.string.ele_data_error));
            }
            e.printStackTrace();
        }

    }

    /**
     * Runs on the single-course event, whose argument is not used. Views that already exist are
     * hidden now, and the flag makes later binds do the same.
     */
    @ReceiveEvents(name = {"event_single_course"})
    private void onSingleCourseInfoUpate(String eventname) {
        isSingleCourse = true;
        if (mResourceCountTv != null) {
            mResourceCountTv.setVisibility(View.GONE);
        }
        if (tv_learn_condition_tab != null) {
            tv_learn_condition_tab.setVisibility(View.GONE);
        }

    }

    /**
     * Most views are looked up through the activity, so the fragment's layout must already be in
     * the activity's view tree when afterCreate runs. A null loading view would throw at once.
     */
    private void initView() {
        mResourceCountTv = (TextView) getActivity().findViewById(R.id.tv_course_intro_include_content);
        mPassConditionDescTv = (TextView) getActivity().findViewById(R.id.tv_course_intro_pass_way_description);
        mDescriptionTv = (TextView) getActivity().findViewById(R.id.tv_course_intro_detail);
        mLoadingView = (RelativeLayout) getActivity().findViewById(R.id.re_ele_wait);
        mLoadingHint = (TextView) getActivity().findViewById(R.id.course_intro_sub_loading_hint);
        // The loading view starts visible. It is hidden only by a successful bind and shown again
        // by guards, errors and bind failures.
        mLoadingView.setVisibility(View.VISIBLE);
        mEmptyView = (EmptyView) getActivity().findViewById(R.id.ele_course_intro_sub_empty);
        mRatingView = (View) findViewCall(R.id.ele_course_intro_sub_rating);
        // The rating manager is given the activity, the rating container and the number 3. It must
        // exist before any bind or rating callback, since those call it without a null check.
        mRatingManager = new EleIntroViewRatingManager(getActivity(), mRatingView, 3);

        // These two views are looked up with findViewCall instead of through the activity. Each is
        // null-checked before use, so the layout may leave either one out.
        tv_singlecourse_name = (TextView) findViewCall(R.id.tv_singlecourse_name);
        tv_learn_condition_tab = (TextView) findViewCall(R.id.learn_condition_tab);

    }


}
