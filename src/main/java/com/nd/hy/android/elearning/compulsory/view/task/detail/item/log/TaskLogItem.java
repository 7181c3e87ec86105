/*
 * Renders one study-log row with a date, minutes and completion state, taken from a StudyLog
 * carried in a LogBase. onBindViews must run first because it caches the context and the four
 * views that onUpdateViews rewrites on every bind.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail.item.log;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLog;
import com.nd.sdp.imapp.fix.Hack;
import com.sp.views.adapter.item.impl.AbsAdapterItem;

public class TaskLogItem extends AbsAdapterItem<LogBase> {

    TextView tvDate;
    TextView tvMinute;
    TextView tvIsFinish;
    LinearLayout llBackground;
    private Context context;


    StudyLog studyLog;

    public TaskLogItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ele_f_list_item_task_detail_log;
    }

    @Override
    public void onBindViews(View root) {
        context = root.getContext();
        tvDate = (TextView) getViewWithoutButterKnife(root, R.id.tv_date);
        tvMinute = (TextView) getViewWithoutButterKnife(root, R.id.tv_minute);
        tvIsFinish = (TextView) getViewWithoutButterKnife(root, R.id.tv_is_finish);
        llBackground = (LinearLayout) getViewWithoutButterKnife(root, R.id.ll_background);
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(LogBase model, int position) {
        studyLog = (StudyLog) model.getData();
        tvDate.setText(studyLog.getStudyDate());
        // Weekly-task rows blank the minute column and show the minutes in the status column in
        // color1. Daily rows put the minutes in their own column and show finished or unfinished
        // in the status column.
        if (studyLog.isWeekTask()) {
            tvMinute.setText("");
            // The duration is divided by 60 before the minute label is appended, so 3600 is shown
            // as 60.
            tvIsFinish.setText(studyLog.getStudyDuration() / 60 + context.getString(R.string.ele_f_minute));
            tvIsFinish.setTextColor(context.getResources().getColor(R.color.color1));
        } else {
            tvMinute.setText(studyLog.getStudyDuration() / 60 + context.getString(R.string.ele_f_minute));
            // A daily flag of 0 means unfinished and uses color16; any other value counts as
            // finished and uses color1.
            tvIsFinish.setText(studyLog.getDailyTaskIsFinish() == 0 ?
                    context.getString(R.string.ele_f_daily_task_unfinish) : context.getString(R.string.ele_f_daily_task_finish));
            tvIsFinish.setTextColor(studyLog.getDailyTaskIsFinish() == 0 ?
                    context.getResources().getColor(R.color.color16) : context.getResources().getColor(R.color.color1));
        }
        // Backgrounds alternate by position parity: position 3 gets color9 and position 4 gets
        // color10.
        llBackground.setBackgroundColor(
                position % 2 == 1 ?
                        this.context.getResources().getColor(R.color.color9) : this.context.getResources().getColor(R.color.color10));
    }


}
