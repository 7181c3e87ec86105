/*
 * Shows how many people joined an activity and the first few of them in its detail screen. The
 * host calls setParam and then doGetActivityUsersTask, which asks for SHOWN_USERS entries from
 * offset 0. processOnPostExecute rebuilds the rows with one member item view each. A click on the
 * title opens the member list by activity id. The running task is kept so that onDestroy can
 * cancel it.
 */
package com.nd.sdf.activityui.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdf.activity.module.activity.ActActivityUserModule;
import com.nd.sdf.activity.module.activity.ActResultGetUsers;
import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.base.ActAsyncTaskCallback;
import com.nd.sdf.activityui.base.ActBaseViewContainer;
import com.nd.sdf.activityui.base.ActCallStyle;
import com.nd.sdf.activityui.business.task.ActActivityProcessTask;
import com.nd.sdf.activityui.ui.activity.ActActivityUserListActivity;

/**
 * The members part of an activity's detail: how many joined and the first of them; a click opens
 * the member list.
 */
public class ActActivityPartakeView extends ActBaseViewContainer implements ActAsyncTaskCallback {

    private static final int SHOWN_USERS = 5;

    private Activity mActivity;
    private ActivityModule mActivityModule;
    private final TextView mTvTitle;
    private final LinearLayout mLlItems;
    private ActActivityProcessTask mTask;

    public ActActivityPartakeView(Activity context) {
        super(context);
        setContentView(R.layout.act_view_detail_section);
        mTvTitle = (TextView) findViewById(R.id.act_section_title);
        mLlItems = (LinearLayout) findViewById(R.id.act_section_items);
        mTvTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null && mActivityModule != null) {
                    Intent intent = new Intent(mActivity, ActActivityUserListActivity.class);
                    // The member list screen gets only the activity id, not the whole activity.
                    intent.putExtra("ACTIVITY_ID", mActivityModule.getActivityId());
                    mActivity.startActivity(intent);
                }
            }
        });
    }

    public void setParam(Activity activity, ActivityModule activityModule) {
        mActivity = activity;
        mActivityModule = activityModule;
    }

    public void doGetActivityUsersTask(String activityId) {
        // Each call replaces mTask, so onDestroy can cancel only the latest request.
        mTask = new ActActivityProcessTask(mCtx, null, ActActivityProcessTask.TASK_CODE_GET_USERS,
                ActCallStyle.CALL_STYLE_NONE, this);
        mTask.doExecute(activityId, 0, SHOWN_USERS);
    }

    @Override
    public void processOnPostExecute(int taskCode, ActCallStyle actCallStyle, Object result) {
        if (!(result instanceof ActResultGetUsers) || mLlItems == null) {
            return;
        }
        ActResultGetUsers users = (ActResultGetUsers) result;
        // The title shows the total member count, while the rows show only the returned entries,
        // at most SHOWN_USERS.
        mTvTitle.setText(mCtx.getString(R.string.act_str_partake_count, users.getCount()));
        // Old rows are removed first, so a repeated load replaces the members instead of adding to
        // them.
        mLlItems.removeAllViews();
        for (ActActivityUserModule user : users.getList()) {
            ActBaseActivityUserItemView item = new ActBaseActivityUserItemView(mCtx);
            // Each row gets only the member data, so its name shows the uid.
            item.setData(user);
            mLlItems.addView(item);
        }
    }

    public void onDestroy() {
        if (mTask != null) {
            // The task is cancelled and its reference dropped, so a second onDestroy skips this
            // step.
            mTask.cancel(true);
            mTask = null;
        }
        mActivity = null;
    }
}
