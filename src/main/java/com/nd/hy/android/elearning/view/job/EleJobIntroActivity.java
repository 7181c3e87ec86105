/*
 * Shows one job's introduction page: a collapsing header with the logo and title, a two-tab pager
 * (intro and courses, each given the job id), and a bar that either makes this job current or
 * starts or continues studying it. Job details and the user's current job arrive through two
 * loaders started on resume, which call onUpdate and bindCurrentJobToView. requestData's fetch
 * only drives the loading and empty views. The click handlers read mJob, which stays null until
 * the first onUpdate. Choosing a job runs setCurrentJob, an optional confirm dialog, then
 * submitSetting, which fetches the job again.
 */
package com.nd.hy.android.elearning.view.job;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.CurrentJob;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobMine;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.support.util.StringUtil;
import com.nd.hy.android.elearning.util.CoursceUtil;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.util.PictureAdaptiveUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.job.adapter.EleJobintroViewPagerAdapter;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.elearning.widget.dialog.EleJobModifyPostionConfirmDialog;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 职位介绍页面
 */
public class EleJobIntroActivity extends BaseEleActivity implements IUpdateListener<ProjectJobInfo>, ViewPager.OnPageChangeListener, View.OnClickListener, EleJobModifyPostionConfirmDialog.EleJobModifyDialogCallback {

    private EmptyView mEmptyView;//错误
    private LoadingView mLoadingView;//加载视图

    public static final String TAG = EleJobMainFragment.class.getSimpleName();
    private static final int LOAD_ID_JOB_INFO = genLoaderId();
    private static final int LOAD_ID_CURREMT_JOB_INFO = genLoaderId();

    /**
     * Starts null so the first initLoader call always starts both loaders.
     */
    @Restore("user_id")
    private String mUserId = null;

    /**
     * Keys every request and loader, and is compared with a current job's item id to decide
     * whether the study bar or the set-current button is shown.
     */
    @Restore("job_id")
    private String mJobId;
    /**
     * Only the initial header title: initView replaces an empty value with a default string, and
     * bindData later overwrites the header with the loaded job title.
     */
    @Restore("job_name")
    private String mJobName;

    private ImageView mJobIntroImageView;
    private TextView mTvCurrentJob, mTvStart;
    private ImageView mIvArrowRight;
    private Button mBtnSetCurrentJob;
    private RelativeLayout mRlCurrentJobContainer;

    private Toolbar mToolbar;//工具栏
    private CollapsingToolbarLayout mCollapsingToolbarLayout; // 可折叠的工具栏
    private TabLayout mTabLayout;
    private EleJobIntroSubFragment mIntroFragment;
    private EleJobIntroCourseFragment mCourseFragment;
    private ViewPager mViewPager;
    private EleJobintroViewPagerAdapter mJobIntroViewPagerAdapter;
    /**
     * Pages in tab order: the intro page at index 0, the course list at index 1.
     */
    private ArrayList<BaseStudyTabFragment> mJobSubFragment = new ArrayList<BaseStudyTabFragment>();

    /**
     * Last job delivered by the job loader; null until the first onUpdate, and read by the click
     * handlers and by setCurrentJob.
     */
    private ProjectJobInfo mJob;
    
    private PictureAdaptiveUtil pictureAdaptiveUtil;
    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_job_intro;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();

    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        initLoader();
        requestData();
    }

    private void initLoader() {
        // The user id is compared with != on the String reference, so the loaders restart on first
        // resume and whenever getUserId returns a different object; restartLoader replaces any
        // loader already running under the same id.
        if (mUserId == null || mUserId != BaseEleDataManager.getUserId()) {
            mUserId = BaseEleDataManager.getUserId();
            // This loader feeds this activity's onUpdate, which binds the header and the study
            // bar.
            getSupportLoaderManager().restartLoader(LOAD_ID_JOB_INFO, null, EleLoaderFactory.createJobLoader(mUserId, mJobId, this));
            // The second loader passes the user's current job straight to bindCurrentJobToView and
            // skips results without an item id; it may update the bar before or after the job
            // loader does, since both paths end in the same method.
            getSupportLoaderManager().restartLoader(LOAD_ID_CURREMT_JOB_INFO, null, EleLoaderFactory.createJobListCurJobLoader(mUserId, new IUpdateListener<CurrentJob>() {
                @Override
                public void onUpdate(CurrentJob currentJob) {
                    try {
                        if (currentJob != null && currentJob.getItemId() != null) {
                            bindCurrentJobToView(currentJob);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }));
        }
    }


    public void onPause() {
        super.onPause();
    }

    public ProjectJobInfo getJob() {
        return mJob;
    }

    private void requestData() {
        // The fetched job is not bound here; only the loading and empty views change, while the
        // page content comes from the loader callbacks.
        bind(getDataLayer().getJobService().getProjectJob(ElearningDataModule.PLATFORM.getProjectId(), mJobId, true)).subscribe(new Action1<ProjectJobInfo>() {
            @Override
            public void call(ProjectJobInfo job) {
                // A job without an item id counts as empty. On success the loading view is hidden
                // in both branches; an empty result shows the empty hint in its place.
                if (job != null && job.getItemId() != null) {

                    mLoadingView.setVisibility(View.GONE);
                } else {
                    mEmptyView.setTvHintText(R.string.ele_job_intro_empty);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mLoadingView.setVisibility(View.GONE);
                }
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the error is shown and the spinner hidden, and the empty view is left
                // as it was.
                showSnackBar(throwable);
                mLoadingView.setVisibility(View.GONE);
            }

        });
    }

    private void initView() {
        mJobIntroImageView = (ImageView) findViewById(R.id.ele_job_intro_logo);
        pictureAdaptiveUtil = new PictureAdaptiveUtil(this);
        pictureAdaptiveUtil.resizeView(mJobIntroImageView);
        mEmptyView = (EmptyView) findViewById(R.id.ele_fg_job_intro_empty);
        mLoadingView = (LoadingView) findViewById(R.id.ele_fg_job_intro_loading);
        mRlCurrentJobContainer = (RelativeLayout) findViewById(R.id.rl_current_job_container);
        mTvCurrentJob = (TextView) findViewById(R.id.tv_job_list_current_job);
        mTvStart = (TextView) findViewById(R.id.tv_job_list_start);
        mIvArrowRight = (ImageView) findViewById(R.id.iv_job_list_arrow_right);
        mBtnSetCurrentJob = (Button) findViewById(R.id.ele_fg_job_intro_set_current_job);
        // Fallback so the collapsing header never starts with an empty title before the job loads.
        if (TextUtils.isEmpty(mJobName)) {
            mJobName = getResources().getString(R.string.ele_str_job_position_intro);
        }

        //toobar与空间结合显示逻辑（ー、ー|||）
        setupToolbar();
        //标签
        mTabLayout = (TabLayout) findViewById(R.id.ele_fg_job_intro_indicator);
        mViewPager = (ViewPager) findViewById(R.id.ele_fg_job_intro_container);

        // Must run after mTabLayout and mViewPager are found, because it attaches the adapter and
        // the tab listener to them.
        initTabFragment();
    }

    /**
     * 功能概述：初始化工具栏
     */
    private void setupToolbar() {

        // Without a toolbar in the layout, the action bar setup and the back arrow are skipped.
        mToolbar = (Toolbar) findViewCall(R.id.job_intro_toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true); // 设置Toolbar的返回按钮能否点击
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            mToolbar.setNavigationIcon(R.drawable.ic_course_study_back);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back arrow closes this page.
                    finish();
                }
            });
        }
        //折叠标题栏
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewCall(R.id.job_intro_collapsing_toolbar);
        mCollapsingToolbarLayout.setTitle(mJobName);
        mCollapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);
    }

    private void initTabFragment() {
        // One Bundle carrying job_id is shared by both pages, and each fragment reads job_id from
        // its arguments.
        Bundle bundle = new Bundle();
        bundle.putString("job_id", mJobId);
        mIntroFragment = new EleJobIntroSubFragment();
        mIntroFragment.setArguments(bundle);
        mCourseFragment = new EleJobIntroCourseFragment();
        mCourseFragment.setArguments(bundle);
        // The order of adding sets the tab order.
        mJobSubFragment.add(mIntroFragment);
        mJobSubFragment.add(mCourseFragment);
        mJobIntroViewPagerAdapter = new EleJobintroViewPagerAdapter(this, getSupportFragmentManager(), mJobSubFragment);
        mViewPager.setAdapter(mJobIntroViewPagerAdapter);
        if (mTabLayout != null) {
            mTabLayout.setupWithViewPager(mViewPager);
        }
        // The limit equals the page count (2), so neither page is destroyed when off screen and
        // each keeps its loaded content.
        mViewPager.setOffscreenPageLimit(mJobSubFragment.size());
        // Selecting a tab moves the pager to the same index; unselect and reselect do nothing.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Asks the service to make mJobId the user's current job in the platform's project. On success
     * it formats the new current job's title into a toast and calls requestData again. A null
     * response is ignored, and an error goes to the snackbar.
     */
    private void submitSetting(final ProjectJobInfo job) {
        bind(getDataLayer().getJobService().putProjectJobMine(ElearningDataModule.PLATFORM.getProjectId(), mJobId)).subscribe(new Action1<ProjectJobMine>() {
            @Override
            public void call(ProjectJobMine jobMine) {
                if (jobMine != null) {
                    String title = jobMine.getCurrentJob().getTitle();
                    ToastUtil.toast(String.format(getString(R.string.ele_str_job_set_suc), title));
                    requestData();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showSnackBar(throwable);
            }
        });
    }

    @Override
    public void onUpdate(ProjectJobInfo job) {
        try {
            // A job is bound only when it is present with a non-zero item id. The empty view is
            // hidden only after bindData returns, and any exception is printed and swallowed.
            if (job != null && job.getItemId() != 0) {
                bindData(job);
                mEmptyView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindData(ProjectJobInfo job) {
        try {
            mJob = job;
            String imgUrl = job.getLogoUrl();
            // The loaded URL is stored as a tag keyed by the view's own id, so Glide loads again
            // only when the URL changes; repeated loader updates with the same logo keep the
            // current image instead of reloading it.
            if (mJobIntroImageView.getTag(mJobIntroImageView.getId()) == null || !mJobIntroImageView.getTag(mJobIntroImageView.getId()).toString().equals(imgUrl)) {
                Glide.with(this)
                        .load(imgUrl)
                        .placeholder(R.drawable.ele_default_3)
                        .crossFade()
                        .into(mJobIntroImageView);
                mJobIntroImageView.setTag(mJobIntroImageView.getId(), imgUrl);
            }
            mTvStart.setTag(job);
            // The job's own current-job entry also drives the bar once it is converted to
            // CurrentJob; with no entry, null puts the bar in the set-current state.
            if (job.getCurrentJob() != null && job.getCurrentJob().getItemId() != null) {
                bindCurrentJobToView(job.getCurrentJob().convertToCurrentJob());
            } else {
                bindCurrentJobToView(null);
            }
            mCollapsingToolbarLayout.setTitle(job.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goCoursePager(String targetId, CoursesItem cItem)
    {
        try {
            // Opens course study for the given target id, with the course converted to platform
            // form, a fixed 0 argument and mJob attached; any exception is printed and swallowed.
            EleCourseStudyLauncher.goFromJob(this,ElearningDataModule.PLATFORM.getProjectId()
                    ,targetId,cItem.convertPlatformCourse(),0,mJob);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindCurrentJobToView(CurrentJob currentJob) {
        if (currentJob != null) {
            try {
                // The title is cut by getLimitLengthString with limit 26 and suffix "..." before
                // it goes into the tip text; a failure here is printed and the rest of the binding
                // still runs.
                mTvCurrentJob.setText(String.format(getString(R.string.ele_str_my_job_tips), StringUtil.getLimitLengthString(currentJob.getTitle(),26, "...")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Equal ids mean this job is the user's current one: the study bar is shown and the
            // set button hidden. Otherwise state 1 leaves only the button.
            if (mJobId.equals(currentJob.getItemId())) {
                if (mRlCurrentJobContainer.getVisibility() == View.GONE) mRlCurrentJobContainer.setVisibility(View.VISIBLE);
                setCurrentJobViewState(2);
                // With no last-learned course, the label reads start and a tap opens the first
                // course in mJob with mJobId as target. If mJob is not loaded yet or has no
                // courses, the tap toasts that the list is empty.
                if (currentJob.getLastLearnCourse() == null || currentJob.getLastLearnCourse().getItemId() == null) {
                    mTvStart.setText(getString(R.string.ele_str_job_start_btn));
                    mRlCurrentJobContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mJob != null && mJob.getCourses() != null  && mJob.getCourses().size() > 0) {

                                CoursesItem coursesItem = mJob.getCourses().get(0);
								goCoursePager(mJobId,coursesItem);
                            } else {
                                ToastUtil.toast(R.string.ele_course_list_empty);
                            }
                        }
                    });
                } else {
                    // A tap resumes the last-learned course read from mJob at tap time, not from
                    // the currentJob passed in here, using that entry's item id as target and a
                    // logo from getLastLogoUrl. If mJob lacks that data, the tap does nothing.
                    mTvStart.setText(getString(R.string.ele_str_job_continue_btn));
                    mRlCurrentJobContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mJob != null && mJob.getCurrentJob() != null && mJob.getCurrentJob().getLastLearnCourse() != null && mJob.getCurrentJob().getLastLearnCourse().getItemId() != null) {
                                CoursesItem coursesItem = mJob.getCurrentJob().getLastLearnCourse().convertCourseCousrse();
                                coursesItem.setLogoUrl(CoursceUtil.getLastLogoUrl(mJob));
								goCoursePager(mJob.getCurrentJob().getItemId(),coursesItem);
                            }
                        }
                    });
                }

            } else {
                setCurrentJobViewState(1);
                mBtnSetCurrentJob.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        setCurrentJob();
                        // Only this branch records the apply event; the branch for a null current
                        // job below calls setCurrentJob without it.
                        UmengAnalyticsUtils.eventJobApply(EleJobIntroActivity.this);
                    }
                });
            }
        } else {
            setCurrentJobViewState(1);
            mBtnSetCurrentJob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentJob();
                }
            });
        }
    }

    /**
     * Acts only when login validation passes and mJob is loaded. If the user already has a current
     * job, a confirm dialog naming that job is shown and doConfirm submits; otherwise the choice
     * is submitted at once.
     */
    private void setCurrentJob() {
        if (LoginValidateUtil.loginValidate(getSupportFragmentManager()) && mJob != null) {
            if (mJob.getCurrentJob() != null && !TextUtils.isEmpty(mJob.getCurrentJob().getItemId())) {
                EleJobModifyPostionConfirmDialog.showConfirmDialog(this, String.format(getString(R.string.ele_str_job_set_dialog_tips), mJob.getCurrentJob().getTitle()), this);
            } else {
                submitSetting(mJob);
            }
        }
    }


    // state 1: another job is current, state 2: this job is current
    private void setCurrentJobViewState(int state) {
        // Any state other than 1 or 2 leaves both the bar and the button visible.
        mRlCurrentJobContainer.setVisibility(1 != state ? View.VISIBLE : View.GONE);
        mBtnSetCurrentJob.setVisibility(2 != state ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void doConfirm(EleJobModifyPostionConfirmDialog cDialog) {
        // Confirming the replacement submits mJobId through submitSetting; cancelling changes
        // nothing.
        submitSetting(mJob);
    }

    @Override
    public void doCancel(EleJobModifyPostionConfirmDialog cDialog) {

    }
}
