/*
 * Renders a single status row saying whether the weekly task is finished. onBindViews caches the
 * context and the label first, and onUpdateViews then reads a Boolean from the LogBase payload to
 * pick both the text and its color.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail.item.log;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.R;
import com.nd.sdp.imapp.fix.Hack;
import com.sp.views.adapter.item.impl.AbsAdapterItem;

public class TaskLogFinishItem extends AbsAdapterItem<LogBase> {

    TextView tvIsFinish;
    boolean isWeekFinish;
    private Context context;

    public TaskLogFinishItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ele_f_list_item_task_detail_log_finish;
    }

    @Override
    public void onBindViews(View root) {
        context = root.getContext();
        tvIsFinish = (TextView) getViewWithoutButterKnife(root, R.id.tv_is_finish);
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(LogBase model, int position) {
        // The payload is cast and unboxed, so it must be a non-null Boolean; any other value
        // throws before the label changes.
        isWeekFinish = (Boolean) model.getData();
        tvIsFinish.setText(isWeekFinish ? context.getString(R.string.ele_f_week_task_finish) : context.getString(R.string.ele_f_week_task_unfinish));
        tvIsFinish.setTextColor(isWeekFinish ?
                context.getResources().getColor(R.color.color1) : context.getResources().getColor(R.color.color16));
    }
}
