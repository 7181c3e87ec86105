/*
 * Runs the intro screen for one job: a header, a logo, a tips line, one action button and three
 * tabs in a ViewPager. afterCreate reads the job id from the host intent, builds the views and
 * tabs, then starts two loaders. The job loader calls onUpdate, which stores the job, refreshes
 * the logo and title, hands the job to two of the tabs and sets up the button through
 * showCurrentJob; the second loader passes the user's current job straight to showCurrentJob. The
 * button either opens a course through EleCourseStudyLauncher or makes this job the user's job,
 * and a successful change reloads the job info.
 */
package com.nd.hy.android.elearning.view.job;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.CurrentJob;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobMine;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.job.adapter.EleJobintroViewPagerAdapter;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.elearning.widget.dialog.EleJobModifyPostionConfirmDialog;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.smartcan.accountclient.UCManager;

import java.util.ArrayList;

import rx.functions.Action1;

public class EleJobIntroFragment extends BaseEleFragment
        implements ViewPager.OnPageChangeListener, View.OnClickListener, EleJobModifyPostionConfirmDialog.EleJobModifyDialogCallback, IUpdateListener<ProjectJobInfo> {
    public static final String TAG = EleJobIntroFragment.class.getSimpleName();

    /**
     * Filled when the fragment is constructed and possibly replaced by the "user_id" restore key;
     * both loaders are created with this value.
     */
    @Restore("user_id")
    private String mUserId = BaseEleDataManager.getUserId();
    /**
     * Overwritten by initJobId in afterCreate, so it always holds the intent's integer extra as
     * text; showCurrentJob compares it with the current job's item id.
     */
    @Restore("job_id")
    private String mJobId;
    TabLayout tabLayout;
    SimpleHeader header;
    ViewPager viewPager;
    String userAccount = UCManager.getInstance().getCurrentUser().getUserInfo().getUserName();

    Button jobButton;
    TextView tipsView;

    private EleJobintroViewPagerAdapter pagerAdapter;
    /**
     * List order is page order: index 0 intro, 1 courses, 2 exam.
     */
    private ArrayList<BaseStudyTabFragment> fragmentList = new ArrayList<>();

    private RelativeLayout waitLayout;
    private ImageView logoView;
    
    /**
     * Latest job delivered to onUpdate; null until then. The button listeners read this field when
     * clicked rather than capturing a value, so they always act on the newest job and do nothing
     * while it is null.
     */
    private ProjectJobInfo job;


    private EleJobIntroSubFragment subFragment;
    private EleJobIntroCourseFragment courseFragment;
    private EleJobIntroExamFragment examFragment;
    
    
    /**
     * Static, so every instance of this fragment reuses the same two loader ids.
     */
    private static final int jobInfoLoaderId = genLoaderId();
    private static final int currentJobLoaderId = genLoaderId();

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_job_intro;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initJobId must run first: initTabs puts mJobId into the child bundles and both loaders
        // are built with it.
        initJobId();
        initViews();
        // This fragment is the listener, so job data arrives in onUpdate.
        getLoaderManager().initLoader(jobInfoLoaderId, null,
                EleLoaderFactory.createJobLoader(mUserId, mJobId, this));
        
        // Only a job with an item id is forwarded; a null result is not turned into the "no job"
        // state here, and exceptions are printed so a malformed record does not break the
        // callback.
        getLoaderManager().initLoader(currentJobLoaderId, null,
                EleLoaderFactory.createJobListCurJobLoader(mUserId, new IUpdateListener<CurrentJob>() {
                    @Override
                    public void onUpdate(CurrentJob data) {
                        try {
                            if(data != null && data.getItemId() != null) {
                                showCurrentJob(data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
        
    }
    
    private void initJobId() {
        // Concatenation turns the int extra into text: extra 42 gives "42", and a missing extra
        // gives "0".
        mJobId = "" + (getActivity().getIntent().getIntExtra("job_id", 0));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the request is repeated whenever the fragment returns to the
        // foreground.
        loadJobInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void loadJobInfo(){
        // The returned job is not drawn here; its only effect is hiding the wait layout. Errors
        // show a snackbar and also hide it, so a failed request does not leave the spinner up,
        // while a null result leaves it visible.
        bindLifecycle(getDataLayer().getJobService().getProjectJob(ElearningDataModule.PLATFORM.getProjectId(), mJobId, true))
                .subscribe(new Action1<ProjectJobInfo>() {
                               @Override
                               public void call(ProjectJobInfo projectJobInfo) {
                                   handleJobInfo(projectJobInfo);
                               }

                               public void handleJobInfo(ProjectJobInfo projectJobInfo) {
                                   if (projectJobInfo != null) {
                                       waitLayout.setVisibility(View.GONE);
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        showSnackBar(throwable);
                        waitLayout.setVisibility(View.GONE);
                    }
                });
    }
    
    private void initViews() {
        tipsView = (TextView) getView().findViewById(R.id.ele_tv_job_tips);
        logoView = (ImageView) getView().findViewById(R.id.ele_job_intro_logo);
        waitLayout = (RelativeLayout) getView().findViewById(R.id.re_ele_wait);
        jobButton = (Button)getView().findViewById(R.id.btn_ele_job_set);
        // getView() is non-null here only because afterCreate runs after the view exists.
        header = (SimpleHeader) getView().findViewById(R.id.ele_simple_header);
        // Placeholder title until showJobInfo replaces it with the job's own title.
        header.setCenterText(getResources().getString(R.string.ele_str_job_position_intro));
        header.setBackgroundColor(getActivity().getResources().getColor(R.color.ele_header_primary));
        // The back icon closes the whole host activity, not just this fragment.
        header.bindLeftView(R.drawable.ele_ic_header_back, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        tabLayout = (TabLayout) getView().findViewById(R.id.ele_fg_job_intro_indicator);
        viewPager = (ViewPager) getView().findViewById(R.id.ele_fg_job_intro_container);
        // Must come after tabLayout and viewPager are looked up, since initTabs uses both.
        initTabs();
    }

    private void initTabs() {
        // The intro and course tabs share one Bundle carrying the job id; the exam tab gets no
        // arguments here.
        subFragment = new EleJobIntroSubFragment();
        courseFragment = new EleJobIntroCourseFragment();
        examFragment = new EleJobIntroExamFragment();
        Bundle bundle = new Bundle();
        bundle.putString("job_id", mJobId);
        subFragment.setArguments(bundle);
        courseFragment.setArguments(bundle);

        fragmentList.add(subFragment);
        fragmentList.add(courseFragment);
        fragmentList.add(examFragment);

        pagerAdapter = new EleJobintroViewPagerAdapter(getActivity(), getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);

        if (tabLayout != null) {
            // setupWithViewPager builds the tabs from the adapter's pages, so the adapter must be
            // set before this call.
            tabLayout.setupWithViewPager(viewPager);
        }
        
        // A limit of 3 on each side keeps all three pages alive, so refreshChildFragments can bind
        // the intro and course tabs even when they are off screen.
        viewPager.setOffscreenPageLimit(3);
        
        // Selecting a tab moves the pager to the page at the same index.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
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
     * Sends mJobId as the user's job for the current project; on success it shows a toast with the
     * new job title and reloads the job info, and on error only a snackbar is shown.
     */
    private void setJobForUser(final ProjectJobInfo job) {
        bindLifecycle(getDataLayer().getJobService().putProjectJobMine(ElearningDataModule.PLATFORM.getProjectId(), mJobId))
                .subscribe(new Action1<ProjectJobMine>() {
                               @Override
                               public void call(ProjectJobMine jobInfo) {
                                   handleJobMine(jobInfo);
                               }

                               public void handleJobMine(ProjectJobMine jobInfo) {
                                   if (jobInfo != null) {
                                       String jobTitle = jobInfo.getCurrentJob().getTitle();
                                       // The string resource is a format pattern whose placeholder
                                       // receives the new current job's title.
                                       ToastUtil.toast(String.format(getActivity().getString(R.string.ele_str_job_set_suc), jobTitle));
                                       // Reloads so the wait layout and the job request run again
                                       // after the change.
                                       loadJobInfo();
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        showSnackBar(throwable);
                    }
                });

    }


    @Override
    public void onUpdate(ProjectJobInfo data) {
        // Null data is ignored, and exceptions from showJobInfo are printed so a bad payload does
        // not propagate out of the loader callback.
        if(data != null) {
            try {
                showJobInfo(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showJobInfo(final ProjectJobInfo data) {
        // Stored before anything else so the click listeners and openCourse see this job.
        this.job = data;
        // The tag remembers the last logo URL. The first update has no tag and loads the image; a
        // later update with the same URL skips setImageURI, and a different URL loads again and
        // replaces the tag.
        if(!(logoView.getTag() != null && logoView.getTag().toString().equals(data.getLogoUrl()))) {
            logoView.setImageURI(Uri.parse(data.getLogoUrl()));
            logoView.setTag(data.getLogoUrl());
        }
        
        jobButton.setTag(data);
        // A null getCurrentJob() is passed on as null, so showCurrentJob shows the no-job state.
        showCurrentJob(data.getCurrentJob() != null ? data.getCurrentJob().convertToCurrentJob() : null);
        header.setCenterText(data.getTitle());
        // Only the intro and course tabs receive the job; the wait layout is hidden once the data
        // has been shown.
        refreshChildFragments(job);
        if(waitLayout != null) {
            waitLayout.setVisibility(View.GONE);
        }
    }

    private void openCourse(String jobId, CoursesItem cousIte) {
        try {
            // Any exception from converting the course or launching is printed and the click does
            // nothing further.
            EleCourseStudyLauncher.goFromJob(getActivity(), ElearningDataModule.PLATFORM.getProjectId(), jobId, cousIte.convertPlatformCourse(), 1, job);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Picks one of three button states. Example with mJobId "42": a current job with item id "42"
     * and no last course gives a start button opening the first course; the same job with a last
     * course gives a continue button; item id "7" gives a set-job button; a null job shows the "no
     * job" tip.
     */
    private void showCurrentJob(final CurrentJob job) {
        if(job != null){
            tipsView.setText(String.format(getActivity().getString(R.string.ele_str_my_job_tips), job.getTitle()));
            // Both ids are strings, so "42" matches only "42"; an id such as "042" would fall to
            // the set-job branch.
            if(mJobId.equals(job.getItemId())) {
                if(job.getLastLearnCourse() == null) {
                    jobButton.setText(getActivity().getString(R.string.ele_str_job_start_btn));
                    jobButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Nothing happens unless the job is loaded and its course list has at
                            // least one entry.
                            if(EleJobIntroFragment.this.job != null && EleJobIntroFragment.this.job.getCourses() != null && EleJobIntroFragment.this.job.getCourses().size() > 0) {

                                CoursesItem cousIte = EleJobIntroFragment.this.job.getCourses().get(0);
                                openCourse(mJobId, cousIte);
                            }
                        }
                    });
                } else {
                    jobButton.setText(getActivity().getString(R.string.ele_str_job_continue_btn));
                    jobButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Continues the last course under the current job's own item id, read
                            // from the stored job when the button is clicked.
                            if(EleJobIntroFragment.this.job != null && EleJobIntroFragment.this.job.getCurrentJob() != null && EleJobIntroFragment.this.job.getCurrentJob().getLastLearnCourse() != null) {
                                openCourse(EleJobIntroFragment.this.job.getCurrentJob().getItemId(), EleJobIntroFragment.this.job.getCurrentJob().getLastLearnCourse().convertCourseCousrse());
                            }
                        }
                    });
                }
            } else {
                //  多弹窗确认
                jobButton.setText(getActivity().getString(R.string.ele_str_set_job_btn));
                // If the stored job already names a current job, a confirm dialog shows that job's
                // title and doConfirm performs the change; otherwise the job is set at once.
                jobButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (EleJobIntroFragment.this.job != null) {
                            if (EleJobIntroFragment.this.job.getCurrentJob() != null) {
                                EleJobModifyPostionConfirmDialog.showConfirmDialog(getActivity(), String.format(getActivity().getString(R.string.ele_str_job_set_dialog_tips), EleJobIntroFragment.this.job.getCurrentJob().getTitle()), EleJobIntroFragment.this);
                            } else {
                                setJobForUser(EleJobIntroFragment.this.job);
                            }
                        }
                    }
                });
            }
        } else  {
            // The button text is left unchanged in this state; only the tip and the click action
            // are replaced.
            tipsView.setText(R.string.ele_str_my_job_is_null);
            jobButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(EleJobIntroFragment.this.job != null) {
                        if(EleJobIntroFragment.this.job.getCurrentJob() != null) {
                            EleJobModifyPostionConfirmDialog.showConfirmDialog(getActivity(),
                                    String.format(getActivity().getString(R.string.ele_str_job_set_dialog_tips), EleJobIntroFragment.this.job.getCurrentJob().getTitle()), EleJobIntroFragment.this);
                        } else {
                            setJobForUser(EleJobIntroFragment.this.job);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The null checks let this run safely whether or not initTabs has created the children.
     */
    private void refreshChildFragments(ProjectJobInfo job) {
        if (subFragment != null) {
            subFragment.bindView(job);
        }
        if (courseFragment != null) {
            courseFragment.bindView(job);
        }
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
    public void onClick(View v) {
        
    }

    /**
     * Confirming in the dialog sets the stored job as the user's job; cancelling does nothing.
     */
    @Override
    public void doConfirm(EleJobModifyPostionConfirmDialog cDialog) {
        setJobForUser(job);
    }

    @Override
    public void doCancel(EleJobModifyPostionConfirmDialog cDialog) {

    }
}
