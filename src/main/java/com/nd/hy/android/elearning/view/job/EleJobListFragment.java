/*
 * Shows the signed-in user's job (career plan) list and a "current job" banner inside a study tab,
 * with pull-to-refresh and an optional back header. On resume, when the user id differs from the
 * one last loaded, restartLoader registers the current-job and job-list loaders and
 * requestJobsData starts a network request. The current-job loader callback binds the banner and,
 * for a non-empty item id, starts a third loader for the job's detail plus a network request for
 * that detail. Both network subscribers ignore their data on success, so list, banner and detail
 * contents arrive only through the loader callbacks. Tapping the banner launches course study from
 * the stored detail, so initView must have run before any loader or event callback touches the
 * views.
 */
package com.nd.hy.android.elearning.view.job;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.CurrentJob;
import com.nd.hy.android.elearning.data.model.JobsItem;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobs;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.support.util.StringUtil;
import com.nd.hy.android.elearning.util.CoursceUtil;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.List;

import rx.functions.Action1;

/**
 * Class Name: EleJobListFragment
 */
public class EleJobListFragment extends BaseStudyTabFragment implements View.OnClickListener {

    /**
     * Argument key written by newInstance and read in initView; when absent the header stays
     * hidden.
     */
    public static final String HEADER_SHOWN = "header_shown";
    /**
     * Each loader gets its own id, so a restartLoader call on one id replaces only that loader and
     * leaves the other two running.
     */
    private static final int LOAD_ID_JOB_LIST = genLoaderId();
    private static final int LOAD_ID_CURRENT_JOB = genLoaderId();
    private static final int LOAD_ID_CURRENT_JOB_DETAIL = genLoaderId();

    private SimpleHeader mSimpleHeader;
    private SwipeRefreshLayout mSrlContainer;
    private RecyclerView mRvList;
    private LoadingView mLoadingView;
    private EmptyView mEmptyView;
    private JobListRVAdapter mAdapter;

    private List<JobsItem> mDatas;

    //当前计划相关View
    private RelativeLayout mRlCurrentJobContainer;
    private TextView mTvCurrentJob;
    private TextView mTvStart;
    private ImageView mIvArrowRight;
    public static final String TAG = "EleJobListFragment";
    /**
     * Defaults to false, so a fragment built without arguments shows no header.
     */
    private boolean isHeaderShown = false;
    /**
     * Written only by the current-job loader callback and read by bindCurrentJobView and onClick;
     * null or an empty item id means the user has no current plan.
     */
    private CurrentJob mCurrentJob;

    private LinearLayoutManager mLinearLayoutManager;
    /**
     * User id the loaders were last started for; null or empty forces a reload on the next resume.
     */
    private String mUserId;
    /**
     * Replaced only by a detail whose item id is non-empty, so an invalid update keeps the
     * previous detail; onClick builds the launch from it.
     */
    private ProjectJobInfo mProjectJobInfo;
    /**
     * Controls whether requestJobsData shows the spinner itself; it turns false only after a
     * successful response, so failed requests keep showing it.
     */
    private boolean isFirstEnter = true;
    private ProjectJobs mProjectJobs;
    /**
     * Makes the analytics event fire once per fragment instance, not on every resume.
     */
    private boolean isFirstViewInit = true;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_job_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        if (isFirstViewInit) {
            isFirstViewInit = false;
            UmengAnalyticsUtils.eventJob(getActivity());
        }
        String changeUserId = BaseEleDataManager.getUserId();
        // Example: first resume with mUserId null loads; a later resume with the same id does
        // nothing; after the account changes the ids differ and everything reloads for the new
        // user.
        if (mUserId == null || mUserId.equals("") || !mUserId.equals(changeUserId)) {
            mUserId = changeUserId;
            // Loaders are restarted before the request so their callbacks are bound to the new
            // user id.
            restartLoader();
            requestJobsData();
        }
    }

    @ReceiveEvents(name = "viewpager_scrolling")
    private void onReceiveEvents(boolean isScrolling) {
        // This handler disables the swipe while the pager scrolls, and turns it back on when the
        // pager stops only if the list is at its top.
        if (mSrlContainer != null && (mSrlContainer.isEnabled() || !isScrolling)) {
            // While the pager scrolls the swipe is turned off; once it stops, the swipe comes back
            // only if the list cannot scroll further up. A disabled container during scrolling is
            // left alone.
            mSrlContainer.setEnabled(!isScrolling && !mRvList.canScrollVertically(-1));
        }
    }

    /**
     * 刷新回调
     *
     */
    @ReceiveEvents(name = "event_fresh_home")
    private void onTabRefresh(String eventname) {
        // Hidden tabs ignore the shared refresh event.
        if (isHidden()) {
            return;
        }
        // The spinner is shown and a new request is made only when the adapter already holds
        // items.
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            // An empty adapter skips the refresh entirely, leaving the empty or loading state as
            // it is.
            mSrlContainer.setRefreshing(true);
            //刷新操作
            mRvList.scrollToPosition(0);
            requestJobsData();
        }
    }

    /**
     * 重新启动loader
     */
    private void restartLoader() {
        // 当前计划loader
        getLoaderManager().restartLoader(
                LOAD_ID_CURRENT_JOB,
                null,
                EleLoaderFactory.createJobListCurJobLoader(mUserId, new IUpdateListener<CurrentJob>() {
                    @Override
                    public void onUpdate(CurrentJob currentJob) {

                        try {
                            mCurrentJob = currentJob;
                            bindCurrentJobView();
                            // The detail loader and request run only for a non-empty item id;
                            // otherwise only the banner is rebound to its "no planning" state.
                            if (currentJob == null || currentJob.getItemId() == null
                                    || currentJob.getItemId().equals("")) {
                            } else {
                                initCurrentJobDetailLoader();
                                requestCurrentJobDataDetail(currentJob.getItemId());
                            }
                            // Also stops the spinner that requestJobsData or a swipe started,
                            // since this callback may arrive first.
                            mSrlContainer.setRefreshing(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
        );

        // 计划列表loader
        getLoaderManager().restartLoader(
                LOAD_ID_JOB_LIST,
                null,
                EleLoaderFactory.createJobsItemLoader(mUserId, new IUpdateListener<List<JobsItem>>() {
                    @Override
                    public void onUpdate(List<JobsItem> jobsItems) {

                        try {
                            // A null or empty list leaves the previous adapter content and the
                            // loading and empty views untouched; the empty state is shown by
                            // requestJobsData instead.
                            if (jobsItems != null && jobsItems.size() > 0) {
                                mAdapter.setData(jobsItems);
                                mAdapter.notifyDataSetChanged();
                                mLoadingView.setVisibility(RelativeLayout.GONE);
                                mEmptyView.setVisibility(RelativeLayout.GONE);
                            }
                            mSrlContainer.setRefreshing(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * 当前计划的课程详细信息
     */
    private void initCurrentJobDetailLoader() {
        try {
            // The detail is keyed by the current job's item id, so without one there is nothing to
            // load.
            if (mCurrentJob == null || TextUtils.isEmpty(mCurrentJob.getItemId())) {
                return;
            }
            getLoaderManager().restartLoader(
                    LOAD_ID_CURRENT_JOB_DETAIL,
                    null,
                    EleLoaderFactory.createJobLoader(BaseEleDataManager.getUserId(), mCurrentJob.getItemId(), new IUpdateListener<ProjectJobInfo>() {
                        @Override
                        public void onUpdate(ProjectJobInfo projectJobInfo) {
                            try {
                                // An update with a null or empty item id is ignored, keeping the
                                // last valid detail.
                                if (projectJobInfo != null && projectJobInfo.getItemId() != null
                                        && !projectJobInfo.getItemId().equals("")) {
                                    mProjectJobInfo = projectJobInfo;
                                }
                                mSrlContainer.setRefreshing(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the fragment with the header flag stored in its arguments so it is available again
     * when initView runs.
     */
    public static EleJobListFragment newInstance(boolean isHeaderShown) {
        Bundle args = new Bundle();
        args.putBoolean(HEADER_SHOWN, isHeaderShown);
        EleJobListFragment fragment = new EleJobListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 计划详情的请求方法
     *
     * @param id
     */
    private void requestCurrentJobDataDetail(String id) {
        // Null or empty ids make no request.
        if (id == null || id.equals("")) {
            return;
        }
        // The result is unused on success; only failures reach the user, as a snackbar.
        // bindLifecycle ties the subscription to the fragment.
        bindLifecycle(getDataLayer().getJobService().getProjectJob(ElearningDataModule.PLATFORM.getProjectId(), id, false))
                .subscribe(new Action1<ProjectJobInfo>() {
                    @Override
                    public void call(ProjectJobInfo projectJobInfo) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable);
                    }
                });
    }

    private void initFields() {
        mSimpleHeader = (SimpleHeader) mRootView.findViewById(R.id.ele_job_list_simple_header);
        mSrlContainer = (SwipeRefreshLayout) mRootView.findViewById(R.id.srl_job_swipe);
        mRvList = (RecyclerView) mRootView.findViewById(R.id.rv_job_list);
        mLoadingView = (LoadingView) mRootView.findViewById(R.id.ele_job_list_loading);
        // A no-op listener makes the loading view take taps itself.
        mLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mEmptyView = ((EmptyView) mRootView.findViewById(R.id.ele_job_list_empty));

        mRlCurrentJobContainer = (RelativeLayout) mRootView.findViewById(R.id.rl_current_job_container);
        mTvCurrentJob = (TextView) mRootView.findViewById(R.id.tv_job_list_current_job);
        mTvStart = (TextView) mRootView.findViewById(R.id.tv_job_list_start);
        mIvArrowRight = (ImageView) mRootView.findViewById(R.id.iv_job_list_arrow_right);
        // Created here but attached to the list only at the end of initView.
        mAdapter = new JobListRVAdapter(getActivity());
    }

    /**
     * 列表数据请求
     */
    private void requestJobsData() {
        // Only the first request shows the spinner itself; later calls come from a swipe or tab
        // refresh that already set it.
        if (isFirstEnter) {
            mSrlContainer.setRefreshing(true);
        }
        bindLifecycle(getDataLayer().getJobService().getProjectJobs(ElearningDataModule.PLATFORM
                .getProjectId())).subscribe(new Action1<ProjectJobs>() {
            @Override
            public void call(ProjectJobs projectInfo) {
                mSrlContainer.setRefreshing(false);
                // A null project, null jobs or zero jobs shows the empty view; a non-empty
                // response does not hide it, as the list loader callback does that.
                if (projectInfo == null || projectInfo.getJobs() == null || projectInfo.getJobs().size() == 0) {
                    mEmptyView.setTvHintText(R.string.ele_job_list_empty);
                    mEmptyView.setVisibility(RelativeLayout.VISIBLE);
                }
                isFirstEnter = false;
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mSrlContainer.setRefreshing(false);

                showSnackBar(throwable);
                // On failure the loading view switches to the network hint and stops its
                // animation.
                mLoadingView.setTvHint(R.string.ele_net_note_tip1);
                mLoadingView.finishLoading();
            }
        });
    }

    private void initView() {
        // Views must be found before the header, listeners and adapter below are set up.
        initFields();

        if (getArguments() != null) {
            isHeaderShown = getArguments().getBoolean(HEADER_SHOWN);
        }

        //作为开放点，要可以通过参数配置
        if (isHeaderShown) {
            mSimpleHeader.setVisibility(View.VISIBLE);
            mSimpleHeader.setCenterText(getResources().getString(R.string.ele_career_planning));
            mSimpleHeader
                    .setBackgroundColor(getActivity().getResources().getColor(R.color.ele_header_primary));
            // In right-to-left layouts the back button is bound on the right side, otherwise on
            // the left; both finish the activity.
            if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())) {
                mSimpleHeader.bindRightView(R.drawable.ele_header_btn_back_selector, null, new View
                        .OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        getActivity().finish();
                    }
                });
            } else {
                mSimpleHeader.bindLeftView(R.drawable.ele_header_btn_back_selector, null, new View
                        .OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        getActivity().finish();
                    }
                });
            }
        } else {
            mSimpleHeader.setVisibility(View.GONE);
        }

        mSrlContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe restarts the loading view and re-requests the list but does not restart
                // the loaders, which keep delivering updates.
                mSrlContainer.setRefreshing(true);
                mLoadingView.setTvHint(R.string.ele_loading_wait);
                mLoadingView.startLoading();
                requestJobsData();
            }
        });

        mRvList.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRvList.setLayoutManager(mLinearLayoutManager);
        // The swipe is enabled only while the first item is fully visible, so a pull mid-list
        // scrolls instead of refreshing.
        mRvList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mSrlContainer.setEnabled(mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        mRvList.setAdapter(mAdapter);
    }

    /**
     * 绑定当前计划
     */
    private void bindCurrentJobView() {
        try {
            // With no current plan the click listener is removed, so the banner is inert and shows
            // the "no planning" text.
            if (mCurrentJob == null || TextUtils.isEmpty(mCurrentJob.getItemId())) {
                mRlCurrentJobContainer.setOnClickListener(null);
                mTvCurrentJob.setText(getActivity().getString(R.string.ele_no_planning));
                mTvStart.setVisibility(RelativeLayout.GONE);
                mIvArrowRight.setVisibility(RelativeLayout.GONE);
            } else {
                mRlCurrentJobContainer.setOnClickListener(this);
                // The title is passed to StringUtil with a limit of 26 and a "..." suffix before
                // being formatted into the banner text.
                mTvCurrentJob.setText(String.format(
                        getActivity().getString(R.string.ele_current_planning),
                        StringUtil.getLimitLengthString(mCurrentJob.getTitle(), 26, "...")));
                mTvStart.setVisibility(RelativeLayout.VISIBLE);
                mIvArrowRight.setVisibility(RelativeLayout.VISIBLE);
                // The button reads "start" when no course has been learned yet and "continue" when
                // a last learned course exists.
                if (mCurrentJob.getLastLearnCourse() == null
                        || mCurrentJob.getLastLearnCourse().getItemId() == null) {
                    mTvStart.setText(getActivity().getString(
                            R.string.ele_str_job_start_btn));
                } else {
                    mTvStart.setText(getActivity().getString(
                            R.string.ele_str_job_continue_btn));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到最新人生计划相应的课程和课件
     *
     * @param targetId item id
     * @param cItem    定制化的课程
     */

    private void goCoursePager(String targetId, CoursesItem cItem) {
        try {
            // Any failure here, including a null course item, is caught and only printed.
            EleCourseStudyLauncher.goFromJobContinue(getActivity(), ElearningDataModule.PLATFORM.getProjectId(),
                    targetId, cItem.convertPlatformCourse(), 0, mProjectJobInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the banner is handled; the listener is set on it only when a current job with an
        // item id exists.
        if (v.getId() == R.id.rl_current_job_container) {
            try {
                // No last learned course: launch the first course of the stored detail, or toast
                // that the course list is empty when the detail is missing or has no courses.
                if (mCurrentJob.getLastLearnCourse() == null || mCurrentJob.getLastLearnCourse().getItemId() == null) {
                    if (mProjectJobInfo != null
                            && mProjectJobInfo.getCourses() != null && mProjectJobInfo.getCourses().size() > 0) {
                        CoursesItem coursesItem = mProjectJobInfo.getCourses().get(0);
                        // The target id comes from the detail's own current job, not from
                        // mCurrentJob.
                        goCoursePager(mProjectJobInfo.getCurrentJob().getItemId(), coursesItem);
                    } else {
                        ToastUtil.toast(R.string.ele_course_list_empty);
                    }
                } else {

                    // Continuing needs a detail whose current job also has a last learned course;
                    // otherwise the tap does nothing.
                    if (mProjectJobInfo != null && mProjectJobInfo.getCurrentJob() != null
                            && mProjectJobInfo.getCurrentJob().getLastLearnCourse() != null) {
                        // The last learned course is converted and given the logo from the detail
                        // before launching under the current job's id.
                        CoursesItem coursesItem = mCurrentJob.getLastLearnCourse().convertCourseCousrse();
                        coursesItem.setLogoUrl(CoursceUtil.getLastLogoUrl(mProjectJobInfo));
                        goCoursePager(mCurrentJob.getItemId(), coursesItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public int getSubPageTitle() {
        // The same title string as the optional header.
        return R.string.ele_career_planning;
    }
}
