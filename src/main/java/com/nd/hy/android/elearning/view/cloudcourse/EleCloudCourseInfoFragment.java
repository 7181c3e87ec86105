/*
 * Shows a cloud course's introduction tab: resource counts, pass condition, description, rating
 * summary and, in single-course mode, the title. On each ready-resume it may restart two loaders
 * whose onUpdate callbacks fill the views, then sends network requests for the course info and
 * ratings; those requests handle only empty results and errors themselves, while the binding comes
 * through the loader callbacks. The course id and target id come from the arguments that
 * createTabItem packs. Event-bus handlers enrol the user and switch to single-course mode, and the
 * loaded course is passed on to other receivers through posted events.
 */
package com.nd.hy.android.elearning.view.cloudcourse;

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
import com.nd.hy.android.elearning.data.model.EleCloudCourseInfo;
import com.nd.hy.android.elearning.data.model.ElePublicCourseEnrollResult;
import com.nd.hy.android.elearning.data.model.ResourcesItem;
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

public class EleCloudCourseInfoFragment extends BaseEleFragment {

    private static final int LOAD_ID_CLOUD_COURSE_INFO = genLoaderId();
    private static final int LOAD_ID_RATING_LIST = genLoaderId();
    private String mCourseId;
    private String mTargetId;
    private TextView mResourceCountTv;
    private TextView mPassConditionDescTv;
    private TextView mDescriptionTv;
    /**
     * User for whom the loaders were last started; initLoader compares against it to avoid
     * restarting them on every resume.
     */
    private String mUserId;
    private EmptyView mEmptyView;
    private RelativeLayout mLoadingView;
    private TextView mLoadingHint;
    private TextView tv_singlecourse_name;
    private TextView tv_learn_condition_tab;
    /**
     * Set by the single-course event and read by bindCourseView to decide whether to show the
     * course title.
     */
    private boolean isSingleCourse = false;




    private EleIntroViewRatingManager mRatingManager;
    private View mRatingView;
    private EleCloudCourseInfo mCloudCourseInfo;


    
    /**
     * Stores the course and target id under the keys afterCreate reads back, and names this
     * fragment as the tab's content.
     */
    public static StudyTabItem createTabItem(PlatformCourseInfo course, String targetId) {
        Bundle args = new Bundle();

        args.putSerializable("course", course);
        args.putString("target_id", targetId);
        StudyTabItem tab = new StudyTabItem();
        tab.setArguments(args);
        tab.setFragmentClazz(EleCloudCourseInfoFragment.class);
        tab.setTitleResId(R.string.ele_str_course_introduce);
        return tab;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_course_info;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        Bundle result = getArguments();
        // A missing course leaves mCourseId null, so initLoader returns early and
        // requestCloudCourseInfo sends nothing.
        PlatformCourseInfo platformCourseInfo = (PlatformCourseInfo) result.getSerializable("course");
        if (platformCourseInfo != null) {
            mCourseId = platformCourseInfo.getCourseId();
        }
        // Defaults to an empty string, which requestCloudCourseInfo treats as missing.
        mTargetId = result.getString("target_id", "");
        initView();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Runs on every ready-resume; initLoader decides for itself whether the loaders need
        // restarting, while both requests below are sent each time.
        initLoader();
        requestAllInfo();
    }


    private void requestAllInfo()
    {
        requestCloudCourseInfo();
        requestRatingItems();
    }

    private void initLoader() {
        try{
            if (TextUtils.isEmpty(mCourseId)) {
                return;
            }
            // Loaders restart only on the first pass or after the user id changes; the same user
            // resuming returns here and keeps the existing loaders.
            if(mUserId == null || !mUserId.equals(BaseEleDataManager.getUserId())) {
                mUserId = BaseEleDataManager.getUserId();
            } else {
                return;
            }
            // Each non-null update caches the info, fills the views, posts it as a sticky
            // enroll-state event, posts its logo URL and hides the empty view; exceptions are only
            // printed.
            getLoaderManager().restartLoader(LOAD_ID_CLOUD_COURSE_INFO, null, EleLoaderFactory.createCloudCourseInfoLoader(mUserId,mCourseId,new IUpdateListener<EleCloudCourseInfo>(){
                @Override
                public void onUpdate(final EleCloudCourseInfo courseInfo) {
                    try{
                        if (courseInfo != null) {
                            mCloudCourseInfo = courseInfo;
                            bindCourseView(courseInfo);
                            EventBus.postEventSticky("event_change_course_enroll_state", courseInfo);
                            EventBus.postEvent("event_request_course", courseInfo.getLogoUrl());
                            mEmptyView.setVisibility(View.GONE);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }));

            // Rating loader for the channel_course type; its updates are what refresh the rating
            // list view.
            getLoaderManager().restartLoader(LOAD_ID_RATING_LIST, null, EleLoaderFactory.createRatingListLoader(mUserId, mCourseId, "channel_course", 1, new IUpdateListener<EleTrainingRatingListFromCloud>() {
                @Override
                public void onUpdate(EleTrainingRatingListFromCloud eleTrainingRatingListFromCloud) {
                    if(eleTrainingRatingListFromCloud != null) {
                        try {
                            mRatingManager.changeRatingListView(eleTrainingRatingListFromCloud.getRatingItems());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }));


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void requestCloudCourseInfo() {
        // Without both ids no request is made and the loading view stays up.
        if (TextUtils.isEmpty(mTargetId) || TextUtils.isEmpty(mCourseId)) {
            mLoadingView.setVisibility(View.VISIBLE);
            return;
        }
        bindLifecycle(getDataLayer().getCourseService().getCloudCourseInfo(ElearningDataModule.PLATFORM.getProjectId(), mCourseId))
                .subscribe(new Action1<EleCloudCourseInfo>() {
                    @Override
                    public void call(EleCloudCourseInfo courseInfo) {
                            // A non-null result is not bound here; only the empty case is handled,
                            // and view filling comes from the course-info loader's onUpdate.
                            if(courseInfo == null){
                                mEmptyView.setTvHintText(R.string.ele_course_intro_empty);
                                mEmptyView.setVisibility(View.VISIBLE);
                            }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors keep the loading view visible and reuse its hint text to show the
                        // error message.
                        showSnackBar(throwable);
                        mLoadingView.setVisibility(View.VISIBLE);
                        mLoadingHint.setText(throwable.getMessage());
                    }
                });
    }

    private void requestRatingItems(){
        // Asks for the first FETCH_LIST_COUNT_FOR_INTRO_VIEW ratings, starting at offset 0.
        bindLifecycle(getDataLayer().getCourseService().fetchCourseRatingList(ElearningDataModule.PLATFORM.getProjectId(), mCourseId, 0, FETCH_LIST_COUNT_FOR_INTRO_VIEW, null, 1))
                .subscribe(mRatingListObserver);
    }

    /**
     * Reports only failures; delivered lists are ignored here because the rating view is updated
     * through the rating loader.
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
        public void onNext(EleTrainingRatingListFromCloud eleTrainingRatingListFromCloud) {
        }
    };

    /**
     * Run on an event-bus event; any non-null enroll result triggers a fresh course-info request,
     * but the success toast appears only for the success_enroll status.
     */
    @ReceiveEvents(name = "event_cloud_course_do_enroll")
    private void doCourseEnroll(){
        bindLifecycle(getDataLayer().getCourseService().publicCourseEnroll(ElearningDataModule.PLATFORM.getProjectId(), mCourseId))
                .subscribe(new Action1<ElePublicCourseEnrollResult>() {
                    @Override
                    public void call(ElePublicCourseEnrollResult courseInfo) {
                        if(courseInfo != null){
                            if(courseInfo.getEnrollStatus().equals("success_enroll")){
                                ToastUtil.toast(R.string.ele_public_course_enroll_success);
                            }
                            requestCloudCourseInfo();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable);
                    }
                });
    }

    private static final int FETCH_LIST_COUNT_FOR_INTRO_VIEW = 5;
    private void bindCourseView(EleCloudCourseInfo courseInfo) {

            try{
                // A result without an item id counts as no data: the hint changes and the loading
                // view is left as it was.
                if(courseInfo == null || courseInfo.getItemId() == null){
                    if(mLoadingHint!= null) {
                        mLoadingHint.setText(getString(R.string.ele_no_data));
                    }
                    return;
                }

                // Lets other receivers know the last learned resource, passing its id as a string.
                if (courseInfo.getLastLearnResource() != null) {
                    PlatformResource platformResource = new PlatformResource();
                    platformResource.setResourceId(String.valueOf(courseInfo.getLastLearnResource().getId()));
                    EventBus.postEvent("eOnRefreshRecordResourceEx", platformResource);
                }
                if(mResourceCountTv != null) {
                    List<ResourcesItem> resourcesItems = courseInfo.getResources();
                    int videoCount = 0;
                    int docCount = 0;
                    int exciseCount = 0;
                    // resource types: 1 video, 2 document, 3 exercise
                    for(ResourcesItem item: resourcesItems) {
                        // A later item of the same type overwrites the earlier count rather than
                        // adding to it.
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
                            default:
                                break;
                        }
                    }

                    mResourceCountTv.setText(TextUtil.buildCourseLearnContent(getActivity(), videoCount, docCount, exciseCount));
                }

                if(mPassConditionDescTv != null) {
                    if(courseInfo.getPassCondition() != null) {
                        TextUtil.setTextView(getActivity(),mPassConditionDescTv, courseInfo.getPassCondition().getDescription());
                    } else{
                        mPassConditionDescTv.setText(getString(R.string.ele_empty_data));
                    }
                }

                if(mDescriptionTv != null) {
                    TextUtil.setTextView(getActivity(),mDescriptionTv, courseInfo.getDescription());
                }

                // The loading view is hidden only after every section is filled; an exception
                // anywhere above leaves it visible with the data-error hint instead.
                mRatingManager.changeRatingOuterView(IntroViewRatingData.convertFromCloudCourseInfo(courseInfo));
                mLoadingView.setVisibility(View.GONE);
                // The title appears only if the single-course event arrived before this bind.
                if(tv_singlecourse_name!= null && isSingleCourse)
                {
                    TextUtil.setTextView(getActivity(), tv_singlecourse_name, courseInfo.getTitle());
                    tv_singlecourse_name.setVisibility(View.VISIBLE);
                }

            }catch(Exception e){
                if(mLoadingView != null) {
                    mLoadingView.setVisibility(View.VISIBLE);
                }
                if(mLoadingHint != null) {
                    mLoadingHint.setText(getString(R.string.ele_data_error));
                }
                e.printStackTrace();
            }
    }



    /**
     * Switches to single-course mode: hides the resource count and learn-condition tab at once and
     * lets the next bindCourseView show the title.
     */
    @ReceiveEvents(name = "event_single_course")
    private void onSingleCourseInfoUpate(String eventname) {

        isSingleCourse = true;
        if(mResourceCountTv!= null) {
            mResourceCountTv.setVisibility(View.GONE);
        }
        if(tv_learn_condition_tab!= null) {
            tv_learn_condition_tab.setVisibility(View.GONE);
        }
    }



    /**
     * Most views are looked up in the activity's layout rather than through findViewCall; the
     * loading view starts visible until bindCourseView hides it.
     */
    private void initView() {
        mResourceCountTv = (TextView)getActivity().findViewById(R.id.tv_course_intro_include_content);
        mPassConditionDescTv = (TextView)getActivity().findViewById(R.id.tv_course_intro_pass_way_description);
        mDescriptionTv = (TextView)getActivity().findViewById(R.id.tv_course_intro_detail);
        mLoadingView = (RelativeLayout)getActivity().findViewById(R.id.re_ele_wait);
        mLoadingHint = (TextView)getActivity().findViewById(R.id.course_intro_sub_loading_hint);
        mLoadingView.setVisibility(View.VISIBLE);
        mEmptyView = (EmptyView)getActivity().findViewById(R.id.ele_course_intro_sub_empty);
        mRatingView = (View)findViewCall(R.id.ele_course_intro_sub_rating);
        mRatingManager = new EleIntroViewRatingManager(getActivity(), mRatingView, 3);
        tv_singlecourse_name = (TextView)findViewCall(R.id.tv_singlecourse_name);
        tv_learn_condition_tab = (TextView)findViewCall(R.id.learn_condition_tab);

    }
}
