/*
 * onCreate finds the views, registers for bus events and calls loadTask. loadTask builds one
 * chain: the known task (or a fetch by id), then its detail fetched and attached to it, delivered
 * on the main thread. On success the combined task is stored back in CurrentTaskProvider, the
 * header is filled, the two-tab pager is built the first time, and ele_f_set_log_data is posted.
 * The refresh event and a tap on the tip both rerun loadTask, and each new run cancels the
 * previous one.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.DataLayer;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsory.view.base.BaseActivity;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 任务详情: the open task (CurrentTaskProvider: the task picked from a list, or only its id when
 * a page address names it) with its detail read from the server, then its resources and its study
 * log in two tabs.
 */
public class TaskDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvTitle;
    private TextView mTvDuration;
    private TextView mTvTip;
    private TabLayout mTab;
    private ViewPager mViewPager;
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ele_f_act_task_detail);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvDuration = (TextView) findViewById(R.id.tv_duration);
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mTab = (TabLayout) findViewById(R.id.sl_tab);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTvTip.setOnClickListener(this);
        // Pairs with the unregister in onDestroy.
        EventBus.registerAnnotatedReceiver(this);
        loadTask();
    }

    private String readTaskId() {
        StudyTaskInfo task = CurrentTaskProvider.INSTANCE.getCurrentTask();
        // A stored task object wins over a bare id. When both are null there is nothing to show.
        return task != null ? task.getTaskId() : CurrentTaskProvider.INSTANCE.getCurrentTaskId();
    }

    /** Reads the task (when only its id is known) and its detail, then shows them. */
    private void loadTask() {
        final String taskId = readTaskId();
        if (taskId == null) {
            // With no task id the screen closes at once.
            finish();
            return;
        }
        final DataLayer.ApiService api = getDataLayer().getApiService();
        StudyTaskInfo current = CurrentTaskProvider.INSTANCE.getCurrentTask();
        // A stored task skips the first request, and only its detail is fetched again.
        Observable<StudyTaskInfo> task = current != null ? Observable.just(current) : api.getStudyTaskSingle(taskId);
        // Cancels a load still in flight, so an older answer cannot overwrite a newer one.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = task.flatMap(new Func1<StudyTaskInfo, Observable<StudyTaskInfo>>() {
            @Override
            public Observable<StudyTaskInfo> call(final StudyTaskInfo studyTaskInfo) {
                return api.getTaskInfo(taskId).map(new Func1<TaskDetailInfo, StudyTaskInfo>() {
                    @Override
                    public StudyTaskInfo call(TaskDetailInfo taskDetailInfo) {
                        // The detail is set on the same StudyTaskInfo object, so a task taken from
                        // CurrentTaskProvider is changed in place.
                        studyTaskInfo.setTaskDetailInfo(taskDetailInfo);
                        return studyTaskInfo;
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<StudyTaskInfo>() {
            @Override
            public void call(StudyTaskInfo studyTaskInfo) {
                // Stored before the event is posted, so receivers of ele_f_set_log_data can read
                // the loaded task from CurrentTaskProvider.
                CurrentTaskProvider.INSTANCE.setCurrentTask(studyTaskInfo);
                showTask(studyTaskInfo);
                EventBus.postEvent("ele_f_set_log_data");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failed reload keeps the tabs already shown. The fail tip appears only while no
                // pager exists, and tapping it reruns the load.
                if (mViewPager.getAdapter() == null) {
                    mTvTip.setText(R.string.ele_f_load_fail);
                    mTvTip.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void showTask(StudyTaskInfo task) {
        TaskDetailInfo detail = task.getTaskDetailInfo();
        mTvTip.setVisibility(View.GONE);
        mTvTitle.setText(detail.getTitle());
        mTvDuration.setText(detail.getTaskDuration());
        // The pager is built only once. Later loads only update the header, and the tab fragments
        // hear of new data through the posted event.
        if (mViewPager.getAdapter() == null) {
            // The string array must hold at least two entries, since titles are read by position 0
            // and 1.
            final String[] titles = getResources().getStringArray(R.array.ele_f_task_detail_tabs);
            mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    // Position 0 is the resource list and position 1 the study log, each made with
                    // no arguments.
                    return position == 0 ? TaskDetailResourceListFrag.newInstance() : TaskDetailStudyLogFrag.newInstance();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return titles[position];
                }

                @Override
                public int getCount() {
                    return 2;
                }
            });
            mTab.setupWithViewPager(mViewPager);
        }
    }

    @ReceiveEvents(name = "ele_f_refresh_taskdetail_item")
    private void refreshTask() {
        loadTask();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_tip) {
            // While the load runs the tip shows the loading text. showTask hides it on success,
            // and a failure sets the fail text again.
            mTvTip.setText(R.string.ele_f_wait_for_loading);
            loadTask();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.unregisterAnnotatedReceiver(this);
        // Stops a pending load so no callback touches the views of a destroyed activity.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
