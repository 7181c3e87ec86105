/*
 * Renders a daily study-log row from a StudyLog inside a LogBase, reusing the log-row layout and
 * view ids of TaskLogItem. It always takes the daily path, with minutes in their own column and a
 * finished or unfinished status; there is no weekly-task case. onBindViews caches the context and
 * views that onUpdateViews rewrites on each bind.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail.item.resource;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLog;
import com.nd.hy.android.elearning.compulsory.view.task.detail.item.log.LogBase;
import com.nd.sdp.imapp.fix.Hack;
import com.sp.views.adapter.item.impl.AbsAdapterItem;

public class TaskRankItem extends AbsAdapterItem<LogBase> {

    TextView tvDate;
    TextView tvMinute;
    TextView tvIsFinish;
    LinearLayout llBackground;
    private Context context;

    StudyLog studyLog;

    public TaskRankItem() {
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
        // The duration divided by 60 is shown followed by the minute label, so 1800 is shown as
        // 30.
        tvMinute.setText(studyLog.getStudyDuration() / 60 + context.getString(R.string.ele_f_minute));
        tvIsFinish.setText(studyLog.getDailyTaskIsFinish() == 0 ?
                context.getString(R.string.ele_f_daily_task_unfinish) : context.getString(R.string.ele_f_daily_task_finish));
        // A daily flag of 0 selects the unfinished text and color16; any other value selects
        // finished and color1.
        tvIsFinish.setTextColor(studyLog.getDailyTaskIsFinish() == 0 ?
                context.getResources().getColor(R.color.color16) : context.getResources().getColor(R.color.color1));
        // Odd positions use color9 and even positions use color10, so row 0 starts with color10.
        llBackground.setBackgroundColor(
                position % 2 == 1 ?
                        this.context.getResources().getColor(R.color.color9) : this.context.getResources().getColor(R.color.color10));
    }
}
