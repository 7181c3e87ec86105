/*
 * Course-list tab of the job intro page: it reads job_id from its arguments, then on resume starts
 * a job loader whose updates fill a RecyclerView of the job's courses through bindView.
 * requestData fetches the same job only to hide the loading view or show an empty hint; the list
 * itself is filled by the loader callback. bindView records the job even before the adapter
 * exists, and initView replays it once the adapter is built.
 */
package com.nd.hy.android.elearning.view.job;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class EleJobIntroCourseFragment extends BaseStudyTabFragment implements IUpdateListener<ProjectJobInfo> {

    public static final String TAG = EleJobIntroCourseFragment.class.getSimpleName();

    private EmptyView mEmptyView;//错误
    private LoadingView mLoadingView;//加载视图

    private RecyclerView mRvList;//列表
    private LinearLayoutManager mLinearLayoutManager;//列表布局管理器

    private List<CoursesItem> mDatas = new ArrayList<>();

    private CourseListRVAdapter mAdapter;

    private String mUserId;
    private ArrayList<BaseStudyTabFragment> mMyQuizFramgments = new ArrayList<BaseStudyTabFragment>();
    private static final int LOAD_ID_JOB_INFO = genLoaderId();
    private ProjectJobInfo mJob;


    /**
     * Set in initData from the Bundle the activity shares between both tabs.
     */
    @Restore("job_id")
    private String mJobId;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_job_intro_course;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData();
        initView();

    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        String changeUserId = BaseEleDataManager.getUserId();
        // The same reference comparison as in the activity, so the loader and the fetch run on
        // first resume and whenever getUserId returns a different String object.
        if (mUserId == null || mUserId != changeUserId) {
            mUserId = changeUserId;
            getLoaderManager().initLoader(LOAD_ID_JOB_INFO, null, EleLoaderFactory.createJobLoader(mUserId, mJobId, this));
            requestData();
        }
    }

    private void initData() {
        // Must be set before onReadyResume, which passes mJobId to the loader and to the fetch.
        mJobId = getArguments().getString("job_id");
    }

    private void requestData() {
        bindLifecycle(getDataLayer().getJobService().getProjectJob(ElearningDataModule.PLATFORM.getProjectId(), mJobId, true)).subscribe(new Action1<ProjectJobInfo>() {
            @Override
            public void call(ProjectJobInfo job) {
                // Unlike the activity, the loading view is hidden on every successful result; a
                // job without an item id also shows the job-empty hint.
                if (job == null || job.getItemId() == null) {
                    mEmptyView.setTvHintText(R.string.ele_job_intro_empty);
                    mEmptyView.setVisibility(View.VISIBLE);
                }
                mLoadingView.setVisibility(View.GONE);
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are only logged, and the empty view stays as it was.
                Log.e(TAG, "" + throwable.getMessage());
                mLoadingView.setVisibility(View.GONE);
            }
        });
    }


    /**
     * mJob is recorded first so initView can replay it if this runs before the adapter exists;
     * with no adapter nothing else changes. A job with at least one course hides the empty view
     * and hands the adapter the list, the job's item id as target and the job itself. A null job
     * or an empty list shows the course-empty hint and leaves the old rows in place.
     */
    public void bindView(ProjectJobInfo job) {
        try {
            mJob = job;
            if (mAdapter != null) {
                if (job != null && job.getCourses() != null && job.getCourses().size() > 0) {
                    mEmptyView.setVisibility(View.GONE);
                    mDatas = job.getCourses();
                    mAdapter.setData(mDatas);
                    mAdapter.setTargetId(job.getItemId());
                    mAdapter.setJobInfo(job);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mEmptyView.setTvHintText(getString(R.string.ele_course_list_empty));
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_str_job_course_tab_title;
    }

    private void initView() {
        mRvList = (RecyclerView) findViewCall(R.id.rv_job_intro_course_list);
        mEmptyView = (EmptyView) findViewCall(R.id.ele_job_intro_course_empty);
        mLoadingView = (LoadingView) findViewCall(R.id.ele_job_intro_course_loading);
        mEmptyView.setLayoutGravity(RelativeLayout.CENTER_HORIZONTAL);
        // Centres the empty hint horizontally with a top margin of 70.
        mEmptyView.setLayoutMargin(0, 70, 0, 0);
        mAdapter = new CourseListRVAdapter(getActivity());
        mDatas = new ArrayList<CoursesItem>();
        // Replays a job delivered before the adapter existed; the adapter is created just above,
        // so bindView does not skip it.
        if (mJob != null) bindView(mJob);
        mRvList.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRvList.setLayoutManager(mLinearLayoutManager);
        mRvList.setAdapter(mAdapter);

    }

    @Override
    public void onUpdate(ProjectJobInfo projectJobs) {
        // Null updates are ignored.
        if (projectJobs != null) {
            try {
                bindView(projectJobs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
