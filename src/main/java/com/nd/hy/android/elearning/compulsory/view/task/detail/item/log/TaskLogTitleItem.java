/*
 * Supplies a static header row for the study-log list. As an AbsNoDataItem it binds no model, so
 * it only names its layout and leaves both view hooks empty.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail.item.log;

import android.view.View;

import com.nd.hy.android.elearning.compulsory.R;
import com.nd.sdp.imapp.fix.Hack;
import com.sp.views.adapter.item.impl.AbsNoDataItem;

public class TaskLogTitleItem extends AbsNoDataItem {

    public TaskLogTitleItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ele_f_list_item_task_detail_log_title;
    }

    @Override
    public void onBindViews(View root) {

    }

    @Override
    public void onSetViews() {

    }
}
