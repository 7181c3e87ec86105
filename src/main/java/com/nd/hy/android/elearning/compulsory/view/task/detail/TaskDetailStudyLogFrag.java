/*
 * Shows the learner's progress on the current task as three "done/total" counts (courses, study
 * hours, exams) and hosts the study-log list as a child fragment below them. The list fragment is
 * attached in onCreate, before the views exist. setData fills the counters from
 * CurrentTaskProvider; it is called from afterCreate, on the first onResume only, and whenever the
 * "ele_f_set_log_data" event is received.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsory.view.base.BaseFragment;
import com.nd.hy.android.elearning.compulsory.view.utils.StringUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 任务详情-学习日志外层View
 */
public class TaskDetailStudyLogFrag extends BaseFragment {

    private StudyTaskInfo currentTaskInfo;
    private TaskDetailInfo currentTaskDetailInfo;
    /**
     * Counts onResume calls so that only the first resume calls setData; later refreshes depend on
     * the event.
     */
    private int first = 0;


    //--------------------------------------------------------------------------------
    // 控件
    //--------------------------------------------------------------------------------

    TextView tvCourseCount;
    TextView tvStudyHourCount;
    TextView tvStudyExamCount;
    /**
     * Child list fragment, reused from the child fragment manager when one with its tag already
     * exists.
     */
    TaskDetailStudyLogListFrag taskDetailStudyLogListFrag;

    //--------------------------------------------------------------------------------
    // 构造
    //--------------------------------------------------------------------------------

    public TaskDetailStudyLogFrag() {
        // Boolean.FALSE unboxes to false, so this branch never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * No arguments are stored; the displayed data comes from CurrentTaskProvider.
     */
    public static TaskDetailStudyLogFrag newInstance() {
        TaskDetailStudyLogFrag fragment = new TaskDetailStudyLogFrag();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    //--------------------------------------------------------------------------------
    // 生命周期
    //--------------------------------------------------------------------------------

    @Override
    protected int getLayoutId() {
        return R.layout.ele_f_frg_task_detail_study_log;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaching here, rather than in afterCreate, adds the list before this fragment's own
        // views are looked up.
        initLogListFrag();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The counters must be found before setData, which returns early while tvCourseCount is
        // null.
        tvCourseCount = (TextView) getViewWithoutButterKnife(R.id.tv_course_count);
        tvStudyHourCount = (TextView) getViewWithoutButterKnife(R.id.tv_study_hour_count);
        tvStudyExamCount = (TextView) getViewWithoutButterKnife(R.id.tv_study_exam_count);
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume gives 1, so setData runs once here; every later resume only increments
        // the counter.
        first++;
        if (first == 1) {
            setData();
        }
    }

    /**
     * Besides the direct calls, the annotation lets the "ele_f_set_log_data" event re-run this to
     * refresh the counters.
     */
    @ReceiveEvents(name = "ele_f_set_log_data")
    private void setData() {
        try {
            currentTaskInfo = CurrentTaskProvider.INSTANCE.getCurrentTask();
            // A null tvCourseCount means afterCreate has not yet found the views, for example when
            // the event arrives early.
            if (currentTaskInfo == null || currentTaskInfo.getTaskDetailInfo() == null
                    ||tvCourseCount==null) {
                return;
            }
            currentTaskDetailInfo = currentTaskInfo.getTaskDetailInfo();
            // Finished over total, e.g. 3 finished of 5 courses shows "3/5".
            tvCourseCount.setText(currentTaskInfo.getFinishCourseCount() + "/" + currentTaskDetailInfo.getCourseCount());
            // Both user and total hours pass through StringUtil.doubleFormat before being joined
            // with "/".
            tvStudyHourCount.setText(StringUtil.doubleFormat(currentTaskInfo.getUserCourseHours()) + "/" + StringUtil.doubleFormat(currentTaskDetailInfo.getTotalTaskHours()));
            tvStudyExamCount.setText(currentTaskInfo.getFinsihExamCount() + "/" + currentTaskDetailInfo.getExamCount());
        } catch (Exception e) {
            // Any failure while filling the counters is only logged with its message; the text
            // views keep their previous values.
            Ln.e(e.getMessage());
        }
    }

    private void initLogListFrag() {
        // After the activity is recreated, the child manager may already hold the list under TAG,
        // so that instance is reused instead of making a second one.
        taskDetailStudyLogListFrag = (TaskDetailStudyLogListFrag) getChildFragmentManager()
                .findFragmentByTag(TaskDetailStudyLogListFrag.TAG);
        if (taskDetailStudyLogListFrag == null) {
            taskDetailStudyLogListFrag = TaskDetailStudyLogListFrag.newInstance();
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Adding with TAG lets the lookup above find this instance next time; commit schedules the
        // transaction rather than running it immediately.
        ft.replace(R.id.fl_list_container, taskDetailStudyLogListFrag, TaskDetailStudyLogListFrag.TAG);
        ft.commit();
    }

}
