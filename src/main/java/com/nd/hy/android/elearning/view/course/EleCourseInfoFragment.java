/*
 * Shows the introduction tab of a course: its resource counts, pass condition, description and
 * rating summary, with an optional single-course title. Arguments built by createTabItem are read
 * in afterCreate, which also finds the views; each onReadyResume then starts the local loaders and
 * fires network requests. The views are filled only by the loader callbacks, onUpdate for project
 * courses and an inner listener for public courses. The network subscriptions only react to a null
 * result or an error. Event-bus handlers cover enrolling in a public course, switching to
 * single-course mode and showing the forced-study finish reminder. Each bind also updates the
 * shared ForceStudyGlobalUtil flag.
 */
package com.nd.hy.android.elearning.view.course;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.compulsory.RemindPlugHelper;
import com.nd.hy.android.elearning.compulsory.data.model.UserStudyTaskToalert;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.ElePublicCourseEnrollResult;
import com.nd.hy.android.elearning.data.model.ElePublicCourseInfo;
import com.nd.hy.android.elearning.data.model.PassCondition;
import com.nd.hy.android.elearning.data.model.ProjectCourseInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.ResourcesItem;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.ForceStudyGlobalUtil;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.rating.EleIntroViewRatingManager;
import com.nd.hy.android.elearning.view.rating.IntroViewRatingData;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;

import java.util.List;

import rx.Observer;
import rx.functions.Action1;

public class EleCourseInfoFragment extends BaseEleFragment implements IUpdateListener<ProjectCourseInfo> {

    /**
     * Loader ids passed to restartLoader in initLoader, one for each of the three loaders this
     * fragment runs.
     */
    private static final int LOAD_ID_COURSE_INFO = genLoaderId();
    private static final int LOAD_ID_PUBLICCOURSE_INFO = genLoaderId();
    private static final int LOAD_ID_RATING_LIST = genLoaderId();

    /**
     * Course id read from the "course" argument; when it is empty, initLoader starts nothing and
     * both info requests show the loading view instead of fetching.
     */
    private String mCourseId;
    /**
     * Read from "target_id", defaulting to ""; an empty value makes requestCourseInfo and
     * requestPublicCourseInfo skip the request.
     */
    private String mTargetId;
    /**
     * Optional job and training context from the course's extra data; bindView uses both only to
     * decide whether the rating area offers the write button.
     */
    private ProjectJobInfo mJobInfo;
    private TrainInfo mTrainInfo;

    private TextView tv_singlecourse_name;
    private TextView tv_learn_condition_tab;
    //单一课程标志
    private boolean isSingleCourse = false;
    private boolean isFinishedCourse = false;

    private TextView mResourceCountTv;
    private TextView mPassConditionDescTv;
    private TextView mDescriptionTv;
    private TextView mLoadingHint;
    private RelativeLayout mLoadingView;
    private EmptyView mEmptyView;
    private View mRatingView;

    /**
     * Holds the latest public course info delivered by the public-course loader listener.
     */
    private ElePublicCourseInfo mPublicCourseInfo;
    /**
     * User id for which the loaders were last restarted; null until initLoader first runs, so the
     * first resume always starts them.
     */
    private String mUserId;

    private EleIntroViewRatingManager mRatingManager;

    /**
     * Stays 0 unless the course extra data carries "jump_from"; only the value 1 routes
     * requestAllInfo to the public-course request.
     */
    private int mJumpFrom;

    /**
     * Builds the tab descriptor for this fragment; the keys "course" and "target_id" must match
     * the ones afterCreate reads back.
     */
    public static StudyTabItem createTabItem(PlatformCourseInfo course, String targetId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("course", course);
        bundle.putString("target_id", targetId);

        StudyTabItem tabItem = new StudyTabItem();
        tabItem.setArguments(bundle);
        tabItem.setFragmentClazz(EleCourseInfoFragment.class);
        tabItem.setTitleResId(R.string.ele_str_course_introduce);

        return tabItem;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_course_info;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        // Clears the shared forced-study flag before any data arrives, so a value left by a
        // previously opened course does not carry over until setCourseFinishState runs again.
        ForceStudyGlobalUtil.isCourseInfoLoadedAndUnFinished = false;

        Bundle bundle = getArguments();
        // The cast yields null when the argument is missing; mCourseId then stays null and no
        // loaders or requests run.
        PlatformCourseInfo courseItem = (PlatformCourseInfo) bundle.getSerializable("course");
        if (courseItem != null) {
            mCourseId = (courseItem.getCourseId());
            // Copies the jump source and the optional training and job info out of the course's
            // extra data.
            setJumpFrom(courseItem);
        }
        mTargetId = bundle.getString("target_id", "");

        // Finds the views before any loader or request can deliver data into them, since the
        // binders read these fields.
        initView();

    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();

        // Loaders come first so cached data can bind right away; requestAllInfo then asks the
        // network.
        initLoader();
        requestAllInfo();
    }


    /**
     * Each value is taken only when present, so a missing key leaves the field at its default: 0
     * for mJumpFrom, null for the info objects. A value of another type in the map would throw
     * ClassCastException here.
     */
    private void setJumpFrom(PlatformCourseInfo courseItem) {
        Integer jumpFrom = (Integer) courseItem.getExData().get("jump_from");
        if (jumpFrom != null) {
            mJumpFrom = jumpFrom;
        }

        TrainInfo trainInfo = (TrainInfo) courseItem.getExData().get("train_info");
        if (trainInfo != null) {
            mTrainInfo = trainInfo;
        }

        ProjectJobInfo jobInfo = (ProjectJobInfo) courseItem.getExData().get("job_info");
        if (jobInfo != null) {
            mJobInfo = jobInfo;
        }
    }

    /**
     * Exactly one of the two info requests runs, chosen by mJumpFrom; the rating request runs in
     * both cases.
     */
    private void requestAllInfo() {
        if (mJumpFrom == 1 /** 本地选修 */) {
            requestPublicCourseInfo();
        } else {
            requestCourseInfo();
        }
        requestRatingItems();
    }

    private void initLoader() {
        try {
            if (TextUtils.isEmpty(mCourseId)) {
                return;
            }
            // Restarting only when the user changes keeps the loaders from being rebuilt on every
            // resume; after a user switch all three are restarted with the new id.
            if (mUserId == null || mUserId != BaseEleDataManager.getUserId()) { // 初始化或者用户不同，要更新

                mUserId = BaseEleDataManager.getUserId();

                getLoaderManager().restartLoader(LOAD_ID_COURSE_INFO
                        , null
                        , EleLoaderFactory.createCourseInfoLoader(mUserId, mCourseId, this));
                // Public-course loader: on a non-null result it stores and binds the info, posts a
                // sticky enroll-state event and the logo URL, hides the empty view and recomputes
                // the finish state. Errors are caught and printed, so one bad result does not stop
                // later updates.
                getLoaderManager().restartLoader(LOAD_ID_PUBLICCOURSE_INFO, null, EleLoaderFactory.createPublicCourseInfoLoader(mUserId
                        , mCourseId
                        , new IUpdateListener<ElePublicCourseInfo>() {
                            @Override
                            public void onUpdate(ElePublicCourseInfo courseInfo) {
                                try {
                                    if (courseInfo != null) {
                                        mPublicCourseInfo = courseInfo;
                                        bindPublicView(courseInfo);
                                        // Sticky posting keeps the course info available to
                                        // subscribers that register after this point.
                                        EventBus.postEventSticky("event_change_course_enroll_state", courseInfo);
                                        EventBus.postEvent("event_request_course", courseInfo.getLogoUrl());
                                        mEmptyView.setVisibility(View.GONE);
                                        setCourseFinishState(courseInfo.getPassCondition(), courseInfo.getUserHour());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }));
                // Rating loader: a non-null result replaces the rating list shown by
                // mRatingManager; the string and number arguments are passed through to the loader
                // factory as given.
                getLoaderManager().restartLoader(LOAD_ID_RATING_LIST, null, EleLoaderFactory.createRatingListLoader(mUserId
                        , mCourseId
                        , "channel_course"
                        , 1
                        , new IUpdateListener<EleTrainingRatingListFromCloud>() {
                            @Override
                            public void onUpdate(EleTrainingRatingListFromCloud eleTrainingRatingListFromCloud) {
                                try {
                                    if (eleTrainingRatingListFromCloud != null) {
                                        mRatingManager.changeRatingListView(eleTrainingRatingListFromCloud.getRatingItems());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Project-course loader callback: binds the views, hides the empty view, posts the logo URL
     * and recomputes the finish state. A null result is ignored and leaves the loading or empty
     * view as it was.
     */
    @Override
    public void onUpdate(ProjectCourseInfo projectCourseInfo) {
        if (projectCourseInfo != null) {
            try {
                bindView(projectCourseInfo);
                mEmptyView.setVisibility(View.GONE);

                EventBus.postEvent("event_request_course", projectCourseInfo.getLogoUrl());

                setCourseFinishState(projectCourseInfo.getPassCondition(), projectCourseInfo.getUserHour());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs both a target id and a course id; if either is empty, the loading view is shown and
     * nothing is fetched. On success only a null result matters, swapping in the empty view with
     * the "no intro" hint. On error a snackbar appears and the loading view shows the throwable's
     * message.
     */
    private void requestCourseInfo() {
        if (!TextUtils.isEmpty(mTargetId)) {
            if (!TextUtils.isEmpty(mCourseId)) {
                bindLifecycle(getDataLayer().getCourseService()
                        .getProjectCourse(ElearningDataModule.PLATFORM.getProjectId(), mCourseId))
                        .subscribe(new Action1<ProjectCourseInfo>() {
                                       @Override
                                       public void call(ProjectCourseInfo projectCourseInfo) {
                                           if (projectCourseInfo == null) {
                                               mEmptyView.setTvHintText(R.string.ele_course_intro_empty);
                                               mEmptyView.setVisibility(View.VISIBLE);
                                           }
                                       }
                                   },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        showSnackBar(throwable);
                                        mLoadingView.setVisibility(View.VISIBLE);
                                        mLoadingHint.setText(throwable.getMessage());
                                    }
                                });
            } else {
                mLoadingView.setVisibility(View.VISIBLE);
            }
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same flow as requestCourseInfo, but for the public-course endpoint; data reaches the screen
     * through the public-course loader listener, not through this subscription.
     */
    private void requestPublicCourseInfo() {
        if (!TextUtils.isEmpty(mTargetId)) {
            if (!TextUtils.isEmpty(mCourseId)) {
                bindLifecycle(getDataLayer().getCourseService()
                        .getPublicCourseInfo(ElearningDataModule.PLATFORM.getProjectId(), mCourseId))
                        .subscribe(new Action1<ElePublicCourseInfo>() {
                                       @Override
                                       public void call(ElePublicCourseInfo courseInfo) {
                                           if (courseInfo == null) {
                                               mEmptyView.setTvHintText(R.string.ele_course_intro_empty);
                                               mEmptyView.setVisibility(View.VISIBLE);
                                           }
                                       }
                                   },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        showSnackBar(throwable);
                                        mLoadingView.setVisibility(View.VISIBLE);
                                        mLoadingHint.setText(throwable.getMessage());
                                    }
                                });
            } else {
                mLoadingView.setVisibility(View.VISIBLE);
            }
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used by requestRatingItems; a failed fetch shows a toast, while the rating list itself is
     * drawn from the rating loader's callback.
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
        }
    };

    /**
     * Runs even when mCourseId is empty, unlike the info requests, which check the id first.
     */
    private void requestRatingItems() {
        bindLifecycle(getDataLayer().getCourseService()
                .fetchCourseRatingList(ElearningDataModule.PLATFORM.getProjectId(), mCourseId, 0, 5, null, 1))
                .subscribe(mRatingListObserver);
    }

    /**
     * Bus handler that enrolls the user in the public course. A non-null result triggers a fresh
     * public-course request whatever its status; the success toast appears only when the status
     * equals "success_enroll". A null result does nothing, and errors show a snackbar.
     */
    @ReceiveEvents(name = "event_public_course_do_enroll")
    private void doCourseEnroll() {

        bindLifecycle(getDataLayer().getCourseService()
                .publicCourseEnroll(ElearningDataModule.PLATFORM.getProjectId(), mCourseId))
                .subscribe(new Action1<ElePublicCourseEnrollResult>() {
                    @Override
                    public void call(ElePublicCourseEnrollResult courseInfo) {
                        if (courseInfo != null) {
                            if (courseInfo.getEnrollStatus().equals("success_enroll")) {
                                ToastUtil.toast(R.string.ele_public_course_enroll_success);
                            }
                            requestPublicCourseInfo();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable);
                    }
                });

    }

    /**
     * 此处无法在当前页面监听强制学习的课程是否完成，用Observable进行监听
     */
    @ReceiveEvents(name = "event_force_study_update_course_info")
    private void showCourseFinishDialog() {
        // Subscribes only when the reminder helper allows a finish reminder at all; otherwise the
        // event is ignored.
        if (RemindPlugHelper.INSTANCE.judgeIsShowFinishReminder()) {
            bindLifecycle(RemindPlugHelper.INSTANCE.getStudyTaskToalertObservable()).subscribe(new Action1<UserStudyTaskToalert>() {
                @Override
                public void call(UserStudyTaskToalert userStudyTaskToalert) {
                    // The reminder needs the fragment attached, since it uses getFragmentManager,
                    // and the views initialised. It is shown only when isFinish is 1 and no return
                    // dialog is already open.
                    if(getActivity()!=null) {
                        if (mResourceCountTv != null) {
                            if (userStudyTaskToalert != null && userStudyTaskToalert.getIsFinish() == 1
                                    && !RemindPlugHelper.INSTANCE.isReturnDialogShowIng()) {
                                RemindPlugHelper.INSTANCE.judgeAndShow(1
                                        , getFragmentManager(), userStudyTaskToalert);
                            }
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Ln.d(throwable.getMessage());
                }
            });
        }
    }

    /**
     * A null pass condition counts as unfinished. Otherwise userHour is compared against the total
     * hour after intValue(): with a total of 10, userHour 9.5 stays unfinished and sets the shared
     * flag to true, while 10.0 finishes and clears it.
     */
    private void setCourseFinishState(PassCondition passCondition, double userHour) {
        if (passCondition != null && userHour >= passCondition.getTotalHour().intValue()) {
            isFinishedCourse = true;
            // 课程完成
            ForceStudyGlobalUtil.isCourseInfoLoadedAndUnFinished = false;
        } else {
            isFinishedCourse = false;
            ForceStudyGlobalUtil.isCourseInfoLoadedAndUnFinished = true;
        }
    }

    /**
     * Binds a project course into the intro views. A null course or item id only shows the "no
     * data" hint and returns, leaving the loading view as it was. Any exception while binding,
     * such as a null resource list or a non-numeric current job id in parseInt, shows the loading
     * view with the data-error hint instead.
     */
    private void bindView(ProjectCourseInfo courseInfo) {
        try {
            if (courseInfo == null || courseInfo.getItemId() == null) {
                if (mLoadingHint != null) {
                    mLoadingHint.setText(getString(R.string.ele_no_data));
                }
                return;
            }
            if (courseInfo.getLastLearnResource() != null) {
                //学习地点与学习日期记录
                PlatformResource loadResource = new PlatformResource();
                loadResource.setResourceId(String.valueOf(courseInfo.getLastLearnResource().getId()));
                // Tells listeners which resource was learned last, using the resource id turned
                // into a string.
                EventBus.postEvent("eOnRefreshRecordResourceEx", loadResource);
            }
            if (mResourceCountTv != null) {
                List<ResourcesItem> resourcesItems = courseInfo.getResources();
                int videoCount = 0, docCount = 0, exciseCount = 0;

                // Counts are taken per resource type: 1 feeds videoCount, 2 docCount, 3
                // exciseCount, and other types are ignored. If a type repeats, the last item wins,
                // so counts 4 then 6 for type 1 give 6. Types that are absent stay 0.
                for (ResourcesItem item : resourcesItems) {
                    switch (item.getType()) {
                        case 1:
                            videoCount = item.getCount();
                            break;
                        case 2:
                            docCount = item.getCount();
                            break;
                        case 3:
                            exciseCount = item.getCount();
                            break;
                    }
                }
                mResourceCountTv.setText(TextUtil.buildCourseLearnContent(getActivity(), videoCount, docCount, exciseCount));
            }
            if (mPassConditionDescTv != null) {
                if (courseInfo.getPassCondition() != null) {
                    TextUtil.setTextView(AppContextUtil.getContext(), mPassConditionDescTv, courseInfo.getPassCondition().getDescription());
                } else {
                    mPassConditionDescTv.setText(getString(R.string.ele_empty_data));
                }
            }
            if (mDescriptionTv != null) {
                TextUtil.setTextView(AppContextUtil.getContext(), mDescriptionTv, courseInfo.getDescription());
            }
            if (tv_singlecourse_name != null && isSingleCourse) {
                TextUtil.setTextView(AppContextUtil.getContext(), tv_singlecourse_name, courseInfo.getTitle());
                tv_singlecourse_name.setVisibility(View.VISIBLE);
            }
            // Single-course mode, set by the "event_single_course" handler, shows the course title
            // and hides the resource count and the learn-condition tab.
            if (isSingleCourse) {
                if (tv_singlecourse_name != null) {
                    TextUtil.setTextView(AppContextUtil.getContext(), tv_singlecourse_name, courseInfo.getTitle());
                    tv_singlecourse_name.setVisibility(View.VISIBLE);
                }
                if (mResourceCountTv != null) {
                    mResourceCountTv.setVisibility(View.GONE);
                }
                if (tv_learn_condition_tab != null) {
                    tv_learn_condition_tab.setVisibility(View.GONE);
                }
            }

            // The write button is hidden either for the listed training enroll statuses or for the
            // job conditions below. Either rule alone is enough to hide it.
            IntroViewRatingData introViewRatingData = IntroViewRatingData.convertFromCourseInfo(courseInfo);
            if (mTrainInfo != null) {
                int enrollStatus = mTrainInfo.getEnrollStatus();
                // 这些报名状态下不能写评论
                if (enrollStatus == -1
                        || enrollStatus == 0
                        || enrollStatus == 1
                        || enrollStatus == 4
                        ) {

                    introViewRatingData.setNeedShowWriteButton(false);
                }
            }
            // With job info present, the button is hidden when the current job or its item id is
            // missing, or when the ids differ. For example, job item id 12 and current job item id
            // "15" hides it. Without job info, this rule is skipped.
            if (mJobInfo != null
                    && (mJobInfo.getCurrentJob() == null // 有可能返回的是 null，需要加一层判断
                    || mJobInfo.getCurrentJob().getItemId() == null
                    || mJobInfo.getItemId() != Integer.parseInt(mJobInfo.getCurrentJob().getItemId())
                    )
                    ) {
                introViewRatingData.setNeedShowWriteButton(false);
            }
            mRatingManager.changeRatingOuterView(introViewRatingData);
            // Hiding the loading view is the last step, so it stays visible if any earlier step
            // throws.
            mLoadingView.setVisibility(View.GONE);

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
     * Public-course counterpart of bindView, with the same null handling, resource counting and
     * exception fallback. It applies no enroll or job rules to the write button and no
     * single-course hiding of the count and tab. It updates the rating and loading views before
     * setting the title.
     */
    private void bindPublicView(ElePublicCourseInfo courseInfo) {
        try {
            if (courseInfo == null || courseInfo.getItemId() == null) {
                if (mLoadingHint != null) {
                    mLoadingHint.setText(getString(R.string.ele_no_data));
                }
                return;
            }
            if (courseInfo.getLastLearnResource() != null) {
                //学习地点与学习日期记录
                PlatformResource loadResource = new PlatformResource();
                loadResource.setResourceId(String.valueOf(courseInfo.getLastLearnResource().getId()));
                EventBus.postEvent("eOnRefreshRecordResourceEx", loadResource);
            }

            if (mResourceCountTv != null) {
                List<ResourcesItem> resourcesItems = courseInfo.getResources();
                int videoCount = 0, docCount = 0, exciseCount = 0;

                // Same type-to-count mapping as in bindView: 1 video, 2 document, 3 exercise; for
                // a repeated type the last item wins.
                for (ResourcesItem item : resourcesItems) {
                    switch (item.getType()) {
                        case 1:
                            videoCount = item.getCount();
                            break;
                        case 2:
                            docCount = item.getCount();
                            break;
                        case 3:
                            exciseCount = item.getCount();
                            break;
                    }
                }
                mResourceCountTv.setText(TextUtil.buildCourseLearnContent(getActivity(), videoCount, docCount, exciseCount));
            }
            if (mPassConditionDescTv != null) {
                if (courseInfo.getPassCondition() != null) {
                    TextUtil.setTextView(AppContextUtil.getContext(), mPassConditionDescTv, courseInfo.getPassCondition().getDescription());
                } else {
                    mPassConditionDescTv.setText(getString(R.string.ele_empty_data));
                }
            }
            if (mDescriptionTv != null) {
                TextUtil.setTextView(AppContextUtil.getContext(), mDescriptionTv, courseInfo.getDescription());
            }

            mRatingManager.changeRatingOuterView(IntroViewRatingData.convertFromPublicCourseInfo(courseInfo));
            mLoadingView.setVisibility(View.GONE);

            if (tv_singlecourse_name != null && isSingleCourse) {
                TextUtil.setTextView(AppContextUtil.getContext(), tv_singlecourse_name, courseInfo.getTitle());
                tv_singlecourse_name.setVisibility(View.VISIBLE);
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
     * Sets the flag that later binds read, and hides the count and learn-condition views at once
     * if they already exist. This covers the event arriving either before or after the data.
     */
    @ReceiveEvents(name = "event_single_course")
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
     * Most views are looked up in the activity's hierarchy rather than the fragment's own; the
     * rating view, single-course title and learn-condition tab come from findViewCall. The loading
     * view starts visible and stays so until a successful bind hides it.
     */
    private void initView() {
        mResourceCountTv = (TextView) getActivity().findViewById(R.id.tv_course_intro_include_content);
        mPassConditionDescTv = (TextView) getActivity().findViewById(R.id.tv_course_intro_pass_way_description);
        mDescriptionTv = (TextView) getActivity().findViewById(R.id.tv_course_intro_detail);
        mLoadingView = (RelativeLayout) getActivity().findViewById(R.id.re_ele_wait);
        mLoadingHint = (TextView) getActivity().findViewById(R.id.course_intro_sub_loading_hint);
        mLoadingView.setVisibility(View.VISIBLE);

        mEmptyView = (EmptyView) getActivity().findViewById(R.id.ele_course_intro_sub_empty);
        mRatingView = findViewCall(R.id.ele_course_intro_sub_rating);
        // The rating manager wraps the rating view and is what both binders and the rating loader
        // listener update; the literal 3 is passed to it as given.
        mRatingManager = new EleIntroViewRatingManager(getActivity(), mRatingView, 3);
        tv_singlecourse_name = (TextView) findViewCall(R.id.tv_singlecourse_name);
        tv_learn_condition_tab = (TextView) findViewCall(R.id.learn_condition_tab);
    }

}
