/*
 * Fragment tab showing a train's courses in a RecyclerView, backed by CourseListRVAdapter4Train.
 * The train id comes from the activity intent, and the TrainInfo arrives through a loader,
 * restarted on resume when the user id changes, whose result reaches onUpdate and then bindView.
 * bindView filters the courses by enroll status, shows an empty view when nothing remains, and
 * otherwise pushes the courses, item id and TrainInfo into the adapter before notifying it. A
 * separate service request and a train info update event also trigger fetching, and its failure
 * only hides the empty view.
 */
package com.nd.hy.android.elearning.view.train;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class EleTrainIntroCourseFragment extends BaseStudyTabFragment implements IUpdateListener<TrainInfo> {

    public static final String TAG = EleTrainIntroCourseFragment.class.getSimpleName();
    /**
     * Loader id passed to restartLoader so the train info loader is replaced, not duplicated, on
     * each user change.
     */
    private static final int LOAD_ID_TRAIN_INFO = genLoaderId();


    private List<CoursesItem> mDatas = new ArrayList<>();

    /**
     * Read from the activity intent in initData; the Restore annotation ties the field to the
     * "train_id" key.
     */
    @Restore("train_id")
    private String mTrainId;
    private String mUserId;
    private ArrayList<BaseStudyTabFragment> mMyQuizFramgments = new ArrayList<>();

    private RecyclerView mRvList;
    private CourseListRVAdapter4Train mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private EmptyView mEmptyView;

    public EleTrainIntroCourseFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_job_intro_course;
    }

    /**
     * initData must run first because the loader and service calls need the train id.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData();
        initView();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        String changeUserId = BaseEleDataManager.getUserId();
        // The loader restarts only on first resume or when the user id is not the same object, so
        // repeated resumes by the same user do not reload.
        if (mUserId == null || mUserId != changeUserId) {
            mUserId = changeUserId;
            getLoaderManager().restartLoader(LOAD_ID_TRAIN_INFO, null, EleLoaderFactory.createTrainInfoLoader(mUserId, mTrainId, this));
            requestData();
        }
    }

    private void initData() {
        mTrainId = getActivity().getIntent().getStringExtra("train_id");
    }

    @ReceiveEvents(name = "event_train_info_update")
    private void onTrainInfoChanged(TrainInfo trainInfo) {
        mJob = trainInfo;
        requestData();
    }

    /**
     * The success handler does nothing with its result, so this call alone does not redraw the
     * list; only failures act here.
     */
    private void requestData() {
        bindLifecycle(getDataLayer().getTrainService().getTrainInfo(ElearningDataModule.PLATFORM.getProjectId(), mTrainId)).subscribe(new Action1<TrainInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(TrainInfo job) {
            }
        }, new Action1<Throwable>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Throwable throwable) {
                Log.e(TAG, throwable.getMessage() + "");
                // On failure the empty view is hidden, leaving whatever the list already shows.
                mEmptyView.setVisibility(View.GONE);
            }
        });
    }

    private TrainInfo mJob;

    @Override
    public void onUpdate(TrainInfo trainInfo) {
        // A null loader result is ignored, so the previous list stays on screen.
        if (trainInfo != null) {
            try {
                bindView(trainInfo);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void bindView(TrainInfo trainInfo){
        try {
            // mJob is stored before the adapter check so a TrainInfo arriving before initView can
            // be bound once the adapter exists.
            mJob = trainInfo;

            if (mAdapter == null){
                return;
            }

            // Missing or empty course lists show the empty hint and leave the adapter unchanged.
            if (trainInfo == null || trainInfo.getCourses() == null || trainInfo.getCourses().size() <= 0) {
                mEmptyView.setTvHintText(R.string.ele_course_list_empty);
                mEmptyView.setVisibility(View.VISIBLE);
                return;
            }

            mEmptyView.setVisibility(View.GONE);
            // Filtering can still leave nothing, for example when no course was chosen by the
            // user, which takes the second empty-view path.
            mDatas = filterCourses(trainInfo);

            if (mDatas == null || mDatas.isEmpty()){
                mEmptyView.setTvHintText(R.string.ele_course_list_empty);
                mEmptyView.setVisibility(View.VISIBLE);
                return;
            }

            // The setters do not refresh the list, so notifyDataSetChanged must come after all
            // three.
            mAdapter.setData(mDatas);
            mAdapter.setTargetId(trainInfo.getItemId());
            mAdapter.setTrainInfo(trainInfo);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Enroll status -1, 0, 1 or 4 returns the TrainInfo's own course list; any other status, such
     * as 2 or 3 where the adapter shows progress, keeps only courses with user choose status 1.
     */
    private List<CoursesItem> filterCourses(TrainInfo trainInfo){
        if (trainInfo.getEnrollStatus() == -1
                || trainInfo.getEnrollStatus() == 0
                || trainInfo.getEnrollStatus() == 1
                || trainInfo.getEnrollStatus() == 4){
            return trainInfo.getCourses();
        } else {
            // 只保留用户已选的课程
            List<CoursesItem> data = new ArrayList<>();
            for (CoursesItem item: trainInfo.getCourses()){
                if (item.getUserChooseStatus() == 1){
                    data.add(item);
                }
            }
            return data;
        }
    }

    private void initView() {
        mRvList   = (RecyclerView) findViewCall(R.id.rv_job_intro_course_list);
        mEmptyView = (EmptyView) findViewCall(R.id.ele_job_intro_course_empty);
        mEmptyView.setLayoutGravity(RelativeLayout.CENTER_HORIZONTAL);
        mEmptyView.setLayoutMargin(0, 70, 0, 0);

        // Built with the activity, which the adapter's click listener needs as an Activity.
        mAdapter = new CourseListRVAdapter4Train(getActivity());
        // Binds a TrainInfo that arrived before the adapter existed.
        if (mJob != null){
            bindView(mJob);
        }

        // Replaces only the fragment's field; a list already handed to the adapter by the bindView
        // call above stays in the adapter.
        mDatas = new ArrayList<>();

        mRvList.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRvList.setLayoutManager(mLinearLayoutManager);
        mRvList.setAdapter(mAdapter);
    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_str_job_course_tab_title;
    }
}
