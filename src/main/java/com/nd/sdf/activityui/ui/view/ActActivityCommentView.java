/*
 * Shows an activity's latest comments inside its detail screen. The host calls setParam with its
 * screen and activity and then doGetCommentListTask. That task reports to processOnPostExecute,
 * which replaces the rows with one TextView per comment. A click on the title opens the full
 * comment screen with the activity as an extra. onDestroy drops the screen reference, so later
 * results and clicks are ignored.
 */
package com.nd.sdf.activityui.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.base.ActAsyncTaskCallback;
import com.nd.sdf.activityui.base.ActBaseViewContainer;
import com.nd.sdf.activityui.base.ActCallStyle;
import com.nd.sdf.activityui.business.model.ActCommentListWrapper;
import com.nd.sdf.activityui.business.task.ActCommentProcessTask;
import com.nd.sdf.activityui.ui.activity.ActCommentActivity;

/**
 * The comments part of an activity's detail: the latest comments; a click opens all of them.
 */
public class ActActivityCommentView extends ActBaseViewContainer implements ActAsyncTaskCallback {

    private Activity mActivity;
    private ActivityModule mActivityModule;
    private String mActivityId;
    private final TextView mTvTitle;
    private final LinearLayout mLlItems;

    public ActActivityCommentView(Context context) {
        super(context);
        setContentView(R.layout.act_view_detail_section);
        mTvTitle = (TextView) findViewById(R.id.act_section_title);
        mLlItems = (LinearLayout) findViewById(R.id.act_section_items);
        mTvTitle.setText(R.string.act_str_comment_list_title);
        mTvTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before setParam, or after onDestroy, does nothing.
                if (mActivity != null && mActivityModule != null) {
                    Intent intent = new Intent(mActivity, ActCommentActivity.class);
                    intent.putExtra("activity", mActivityModule);
                    mActivity.startActivity(intent);
                }
            }
        });
    }

    public void setParam(Activity activity, ActivityModule activityModule) {
        mActivity = activity;
        mActivityModule = activityModule;
    }

    public void doGetCommentListTask(String activityId) {
        // The id is kept so that refresh can repeat the same request.
        mActivityId = activityId;
        new ActCommentProcessTask(mCtx, null, ActCommentProcessTask.TASK_CODE_GET_COMMENT,
                ActCallStyle.CALL_STYLE_NONE, this).doExecute(new Object[]{activityId});
    }

    public void refresh() {
        // A refresh before any load does nothing.
        if (mActivityId != null) {
            doGetCommentListTask(mActivityId);
        }
    }

    @Override
    public void processOnPostExecute(int taskCode, ActCallStyle actCallStyle, Object result) {
        // A result of any other type, including null, leaves the current rows as they are.
        if (!(result instanceof ActCommentListWrapper) || mActivity == null) {
            return;
        }
        // Old rows are removed first, so a refresh replaces the list instead of adding to it.
        mLlItems.removeAllViews();
        for (CmtIrtComment comment : ((ActCommentListWrapper) result).getCommentList()) {
            TextView item = new TextView(mCtx);
            item.setText(comment.getContent());
            mLlItems.addView(item);
        }
    }

    public void onDestroy() {
        mActivity = null;
    }
}
