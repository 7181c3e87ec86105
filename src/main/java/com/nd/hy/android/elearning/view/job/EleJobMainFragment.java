/*
 * Shows one job's intro screen: a header with the job title, a logo, an intro tab and a courses
 * tab, and an area that either offers to make this job the user's current job or, if it already
 * is, lets the user start or continue its courses. On each resume, onReadyResume restarts two
 * loaders when the signed-in user has changed. The job loader feeds onUpdate and then bindData,
 * and the current-job loader feeds bindCurrentJobToView; both callbacks touch views, so initView
 * must already have run. requestData then fetches the job, but its result only toggles the loading
 * and empty views. Setting the current job goes through setCurrentJob, an optional confirm dialog,
 * doConfirm and submitSetting, which refreshes through requestData on success.
 */
package com.nd.hy.android.elearning.view.job;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.CurrentJob;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobMine;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.support.util.StringUtil;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.util.PictureAdaptiveUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.job.adapter.EleJobintroViewPagerAdapter;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.elearning.widget.dialog.CommonProgressDlg;
import com.nd.hy.android.elearning.widget.dialog.EleJobModifyPostionConfirmDialog;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;

import rx.functions.Action1;

public class EleJobMainFragment extends BaseEleFragment implements IUpdateListener<ProjectJobInfo>, ViewPager.OnPageChangeListener, View.OnClickListener , EleJobModifyPostionConfirmDialog.EleJobModifyDialogCallback {

    public static final String TAG = EleJobMainFragment.class.getSimpleName();
    /**
     * Both ids are generated once, when the class is initialised, and they key the two
     * restartLoader calls in initLoader, so the two loaders never replace each other.
     */
    private static final int LOAD_ID_JOB_INFO = EleJobMainFragment.genLoaderId();
    private static final int LOAD_ID_CURREMT_JOB_INFO = EleJobMainFragment.genLoaderId();

    /**
     * Filled under the key "job_id". It is passed to both loaders, both service requests and the
     * tab fragments' arguments, and bindCurrentJobToView calls equals on it, so it must be
     * non-null before data arrives.
     */
    @Restore("job_id")
    private String mJobId;
    /**
     * When empty at initView, this is replaced with a default intro string for the header;
     * bindData later overwrites the header with the loaded job title.
     */
    @Restore("job_name")
    private String mJobName;

    private ImageView mJobIntroImageView;
    /** ------------------TabFragment--------------------*/
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private EleJobintroViewPagerAdapter mJobIntroViewPagerAdapter;
    /**
     * Holds the intro fragment first and the course fragment second; this order is the tab order,
     * and its size sets the pager's offscreen limit.
     */
    private ArrayList<BaseStudyTabFragment> mJobSubFragment;
    private EleJobIntroSubFragment mIntroFragment;
    private EleJobIntroCourseFragment mCourseFragment;
    /** ------------------TabFragment--------------------*/

    private LoadingView mLoadingView;
    private EmptyView mEmptyView;
    /**------------------SimpleHeader--------------------*/
    private SimpleHeader mHeader;
    private Button mBtnSetCurrentJob;
    /**
     * The last job passed to bindData; it stays null until the job loader delivers a job with a
     * nonzero item id. Click handlers read it when clicked, not when they are bound.
     */
    private ProjectJobInfo mJob;
    private RelativeLayout mRlCurrentJobContainer;
    private TextView mTvCurrentJob;
    private ImageView mIvArrowRight;
    private TextView mTvStart;
    private PictureAdaptiveUtil pictureAdaptiveUtil;
    /**
     * Null until the first initLoader call; it is compared with the data manager's user id to tell
     * whether the loaders must be restarted.
     */
    private String mUserId = null;

    public ProjectJobInfo getJob() {
        return mJob;
    }

    /**
     * Created in initView; submitSetting recreates it if it is null before showing it.
     */
    private CommonProgressDlg mProgressDlg;

    public EleJobMainFragment() {
        // Created here so that initTabFragment can add to it during afterCreate.
        mJobSubFragment = new ArrayList<>();

    }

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
        // The loaders are set up before the request, so the loaders' listeners are in place before
        // requestData runs.
        initLoader();
        requestData();
    }

    /**
     * Restarts both loaders only when the user id differs from the last one used. On the first
     * resume mUserId is null, so both start with the id, say "u1"; a later resume with "u1" does
     * nothing; a resume with "u2" restarts both for "u2".
     */
    private void initLoader() {
        String changeUserId = BaseEleDataManager.getUserId();
        if (mUserId == null || !mUserId.equals(changeUserId)) {
            mUserId = changeUserId;
            getLoaderManager().restartLoader(LOAD_ID_JOB_INFO, null,
                    EleLoaderFactory.createJobLoader(mUserId, mJobId, this));
            getLoaderManager().restartLoader(LOAD_ID_CURREMT_JOB_INFO, null,
                    EleLoaderFactory.createJobListCurJobLoader(mUserId, new IUpdateListener<CurrentJob>() {

                        @Override
                        public void onUpdate(CurrentJob currentJob) {
                            try {
                                // A null current job, or one without an item id, is ignored, so
                                // the view keeps whatever state bindData last set.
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

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Fetches the job for the platform project and mJobId. A job with an item id hides the loading
     * view; any other result shows the empty view with the job-empty hint and leaves the loading
     * view as it is. An error shows a snackbar and hides the loading view.
     */
    private void requestData() {
        //请求岗位数据
        bindLifecycle(getDataLayer().getJobService().getProjectJob(ElearningDataModule.PLATFORM.getProjectId(), mJobId, true))
                .subscribe(new Action1<ProjectJobInfo>() {
                    @Override
                    public void call(ProjectJobInfo job) {
                        if (job != null && job.getItemId() != null) {
                            mLoadingView.setVisibility(View.GONE);
                        } else {
                            mEmptyView.setTvHintText(R.string.ele_job_intro_empty);
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable);
                        mLoadingView.setVisibility(View.GONE);
                    }
                });
    }

    private void initView() {
        // Every lookup uses getView(), so this must run after the fragment's view exists, which
        // afterCreate provides.
        mJobIntroImageView = (ImageView) getView().findViewById(R.id.ele_job_intro_logo);
        pictureAdaptiveUtil = new PictureAdaptiveUtil(getActivity());
        pictureAdaptiveUtil.resizeView(mJobIntroImageView);
        mEmptyView = (EmptyView) getView().findViewById(R.id.ele_fg_job_intro_empty);
        mLoadingView = (LoadingView) getView().findViewById(R.id.ele_fg_job_intro_loading);
        mRlCurrentJobContainer = (RelativeLayout) getView().findViewById(R.id.rl_current_job_container);
        mTvCurrentJob = (TextView) getView().findViewById(R.id.tv_job_list_current_job);
        mTvStart = (TextView) getView().findViewById(R.id.tv_job_list_start);
        mIvArrowRight = (ImageView) getView().findViewById(R.id.iv_job_list_arrow_right);

        mBtnSetCurrentJob = (Button) getView().findViewById(R.id.ele_fg_job_intro_set_current_job);
        //----------------设置标题栏
        mHeader = (SimpleHeader) getView().findViewById(R.id.ele_simple_header);
        // A missing or empty name falls back to the generic intro title, so the header never
        // starts blank.
        if(TextUtils.isEmpty(mJobName)){
            mJobName = getResources().getString(R.string.ele_str_job_position_intro);
        }
        mHeader.setCenterText(mJobName);
        mHeader.getCenterView().setTextColor(getActivity().getResources().getColor(R.color.ele_include_toolbar_title_color));
        mHeader.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        mHeader.setPadding(20,0,20,0);
        //适配从右到左布局
        if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())){
            // In right-to-left layouts the back button goes on the right instead of the left; on
            // either side it finishes the hosting activity.
            mHeader.bindRightView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }else{
            mHeader.bindLeftView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        //----------------设置标题栏
        mTabLayout = (TabLayout) getView().findViewById(R.id.ele_fg_job_intro_indicator);
        mViewPager = (ViewPager) getView().findViewById(R.id.ele_fg_job_intro_container);

        mProgressDlg = new CommonProgressDlg(getActivity(), R.style.ele_progress_dialog_style);
        // Runs last because it needs mViewPager and mTabLayout, which are looked up just above.
        initTabFragment();
    }

    private void initTabFragment() {
        //初始化Tab区域
        Bundle bundle = new Bundle();
        // The same Bundle instance is given to both tab fragments, so both read the same "job_id".
        bundle.putString("job_id", mJobId);

        mIntroFragment = new EleJobIntroSubFragment();
        mIntroFragment.setArguments(bundle);
        mCourseFragment = new EleJobIntroCourseFragment();
        mCourseFragment.setArguments(bundle);

        mJobSubFragment.add(mIntroFragment);
        mJobSubFragment.add(mCourseFragment);
        mJobIntroViewPagerAdapter = new EleJobintroViewPagerAdapter(getActivity(), getChildFragmentManager(), mJobSubFragment);
        mViewPager.setAdapter(mJobIntroViewPagerAdapter);
        if (mTabLayout != null)
            mTabLayout.setupWithViewPager(mViewPager);
        // The limit equals the fragment count, two here, so both tabs stay alive while the user
        // swipes between them.
        mViewPager.setOffscreenPageLimit(mJobSubFragment.size());
        //选中Tab时切换页面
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
     * Shows the progress dialog, then asks the service to make mJobId the user's current job. A
     * non-null result toasts its current job title and calls requestData to refresh. A null result
     * only closes the dialog, and an error shows a snackbar; the dialog is dismissed in every
     * path.
     */
    private void submitSetting(final ProjectJobInfo job) {

        if (mProgressDlg == null) {
            mProgressDlg = new CommonProgressDlg(getActivity(), R.style.ele_progress_dialog_style);
        }
        mProgressDlg.show();
        bindLifecycle(getDataLayer().getJobService().putProjectJobMine(ElearningDataModule.PLATFORM.getProjectId(), mJobId))
                .subscribe(
                        new Action1<ProjectJobMine>() {
                            @Override
                            public void call(ProjectJobMine jobMine) {
                                if (jobMine != null) {
                                    String title = jobMine.getCurrentJob().getTitle();
                                    ToastUtil.toast(String.format(getActivity().getString(R.string.ele_str_job_set_suc), title));
                                    requestData();
                                }
                                if (mProgressDlg != null) {
                                    mProgressDlg.dismiss();
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                showSnackBar(throwable);
                                if (mProgressDlg != null) {
                                    mProgressDlg.dismiss();
                                }
                            }
                        });
    }


    @Override
    public void onUpdate(ProjectJobInfo job) {
        try {
            // Binds only when the job's item id is nonzero; the empty view is hidden only after
            // binding succeeds without throwing.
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
            // Stored first so that the click handlers later read the newest job.
            mJob = job;
            String imgUrl = job.getLogoUrl();
            //首先判断当前图片地址是否改变 动态显示
            if (mJobIntroImageView.getTag(mJobIntroImageView.getId()) == null ||
                    !mJobIntroImageView.getTag(mJobIntroImageView.getId()).toString().equals(imgUrl)) {
                Glide.with(this).load(imgUrl).placeholder(R.drawable.ele_default_3)
                        .crossFade()
                        .into(mJobIntroImageView);
                mJobIntroImageView.setTag(mJobIntroImageView.getId(), imgUrl);
            }
            mTvStart.setTag(job);

            // With no current job, the view is bound with null, which shows the set-current
            // button.
            if (job.getCurrentJob() != null && job.getCurrentJob().getItemId() != null) {
                bindCurrentJobToView(job.getCurrentJob().convertToCurrentJob());
            } else {
                bindCurrentJobToView(null);
            }

            mHeader.setCenterText(job.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 使用当前岗位 点击岗位的开始与继续的方法
     */
    private void goCoursePager(String targetId, CoursesItem cItem) {
        try {
            // Opens course study for the project, the given target id and the converted course,
            // passing 0 and mJob. Any exception is printed and the launch is dropped.
            EleCourseStudyLauncher.goFromJobContinue(getActivity(), ElearningDataModule.PLATFORM.getProjectId(),
                    targetId, cItem.convertPlatformCourse(),0,mJob);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Chooses between two layouts. When this job is the current one, it uses state 2: the
     * container shows a start or continue action and the set button is hidden. Otherwise, or for
     * null, it uses state 1: the container is hidden and the button calls setCurrentJob.
     */
    private void bindCurrentJobToView(CurrentJob currentJob) {
        if (currentJob != null) {
            try {
                // The title is passed through StringUtil.getLimitLengthString with limit 26 and
                // suffix "...". A failure while formatting is printed and leaves the old text.
                mTvCurrentJob.setText(String.format(getActivity().getString(R.string.ele_str_my_job_tips), StringUtil.getLimitLengthString(currentJob.getTitle(), 26, "...")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // mJobId is the receiver, so a null mJobId throws here, while a null current job item
            // id simply counts as a different job.
            if (mJobId.equals(currentJob.getItemId())) {
                if (mRlCurrentJobContainer.getVisibility() == View.GONE) {
                    mRlCurrentJobContainer.setVisibility(View.VISIBLE);
                }

                setCurrentJobViewState(2);
                if (currentJob.getLastLearnCourse() != null && currentJob.getLastLearnCourse().getItemId() != null) {
                    mTvStart.setText(getActivity().getString(R.string.ele_str_job_continue_btn));
                    // The row was bound from currentJob, but the click launches from mJob, so the
                    // chain is checked again when clicked; a click before mJob holds a
                    // last-learned course does nothing.
                    mRlCurrentJobContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mJob != null && mJob.getCurrentJob() != null
                                    && mJob.getCurrentJob().getLastLearnCourse() != null
                                    && mJob.getCurrentJob().getLastLearnCourse().getItemId() != null) {
                                goCoursePager(mJob.getCurrentJob().getItemId(), mJob.getCurrentJob().getLastLearnCourse().convertCourseCousrse());
                            }
                        }
                    });

                } else {
                    mTvStart.setText(getActivity().getString(R.string.ele_str_job_start_btn));
                    mRlCurrentJobContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no last-learned course, the first listed course is opened; with
                            // no courses, a toast reports the empty list.
                            if (mJob != null && mJob.getCourses() != null && mJob.getCourses().size() > 0) {
                                CoursesItem course = mJob.getCourses().get(0);
                                // When mJob has no current job, mJobId is used as the target id.
                                goCoursePager(mJob.getCurrentJob() != null ? mJob.getCurrentJob().getItemId() : mJobId, course);
                            } else {
                                ToastUtil.toast(R.string.ele_course_list_empty);
                            }
                        }
                    });
                }

            } else {
                // Another job is current, so only the set button is offered; pressing it asks the
                // user to confirm the switch.
                setCurrentJobViewState(1);
                mBtnSetCurrentJob.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCurrentJob();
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



    private void setCurrentJob() {
        FragmentActivity fragmentActivity = getActivity();
        // Nothing happens unless login validation passes and the job has loaded. With no current
        // job, the setting is submitted at once; otherwise a confirm dialog naming the current
        // job's title is shown, and it answers through doConfirm or doCancel.
        if (LoginValidateUtil.loginValidate(fragmentActivity.getSupportFragmentManager()) && mJob != null) {
            if (mJob.getCurrentJob() == null || TextUtils.isEmpty(mJob.getCurrentJob().getItemId())) {
                submitSetting(mJob);
            } else {
                EleJobModifyPostionConfirmDialog.showConfirmDialog(fragmentActivity, String.format(getActivity().getString(R.string.ele_str_job_set_dialog_tips), mJob.getCurrentJob().getTitle()), this);
            }
        }
    }

    /**
     * State 1 hides the container and shows the button, state 2 does the reverse, and any other
     * value shows both.
     */
    private void setCurrentJobViewState(int state) {
        mRlCurrentJobContainer.setVisibility(1 == state ? View.GONE : View.VISIBLE);
        mBtnSetCurrentJob.setVisibility(2 == state ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
        // Confirming the switch submits mJobId; cancelling leaves the view and data unchanged.
        submitSetting(mJob);
    }

    @Override
    public void doCancel(EleJobModifyPostionConfirmDialog cDialog) {

    }
}
