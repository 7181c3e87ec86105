/*
 * Lists an activity's comment texts and lets the user send a new one. The host calls setParams
 * with the activity id and then doGetCommentList. The send button posts the trimmed text with the
 * current uid. processOnPostExecute tells the two task codes apart. A successful send sets
 * mPostedComment, clears the box and reloads the list so the new comment appears, while a failed
 * send shows only a toast.
 */
package com.nd.sdf.activityui.ui.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.sdf.activityui.ActUICfg;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.base.ActAsyncTaskCallback;
import com.nd.sdf.activityui.base.ActBaseViewContainer;
import com.nd.sdf.activityui.base.ActCallStyle;
import com.nd.sdf.activityui.business.model.ActCommentListWrapper;
import com.nd.sdf.activityui.business.task.ActCommentProcessTask;
import com.nd.sdf.activityui.util.ToastUtil;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * All comments of an activity, newest first, and a box to add one.
 */
public class ActCommentListView extends ActBaseViewContainer implements ActAsyncTaskCallback {

    /**
     * Number of comments per load; only the first page is ever requested, starting from the
     * default id.
     */
    private static final int PAGE_SIZE = 20;

    private final ListView mListView;
    private final EditText mEtContent;
    private final ArrayAdapter<String> mAdapter;
    private FragmentManager mFragmentManager;
    private String mActivityId;
    private boolean mPostedComment;

    public ActCommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(R.layout.act_view_comment_list);
        mListView = (ListView) findViewById(R.id.act_comment_list);
        mEtContent = (EditText) findViewById(R.id.act_comment_input);
        Button send = (Button) findViewById(R.id.act_comment_send);
        // Rows hold the comment contents as plain strings in simple_list_item_1 rows.
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        mListView.setAdapter(mAdapter);
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEtContent.getText().toString().trim();
                // Blank text, or a send before setParams, does nothing; surrounding spaces are
                // trimmed first, so "  hi  " sends "hi".
                if (!TextUtils.isEmpty(content) && mActivityId != null) {
                    // The task receives the uid, the activity id and then the content, in that
                    // order.
                    new ActCommentProcessTask(mCtx, null, ActCommentProcessTask.TASK_CODE_SEND_COMMENT,
                            ActCallStyle.CALL_STYLE_SUBMIT, ActCommentListView.this)
                            .doExecute(new Object[]{ActUICfg.getUid(), mActivityId, content});
                }
            }
        });
    }

    public void setFragmentTransaction(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public void setParams(String activityId) {
        mActivityId = activityId;
    }

    public void doGetCommentList(ActCallStyle callStyle, String activityId) {
        // The activityId argument is used, not mActivityId, so a load can happen before setParams.
        new ActCommentProcessTask(mCtx, this, ActCommentProcessTask.TASK_CODE_GET_COMMENT, callStyle, this)
                .doExecute(new Object[]{activityId, ActCommentProcessTask.PARAM_CONST_DEFAULT_ID, PAGE_SIZE});
    }

    /** Whether a comment was added here, so the detail shows it. */
    public boolean isPostedComment() {
        return mPostedComment;
    }

    @Override
    public void processOnPostExecute(int taskCode, ActCallStyle actCallStyle, Object result) {
        if (taskCode == ActCommentProcessTask.TASK_CODE_GET_COMMENT && result instanceof ActCommentListWrapper) {
            // The adapter is cleared and refilled, so each load replaces the shown list.
            mAdapter.clear();
            for (CmtIrtComment comment : ((ActCommentListWrapper) result).getCommentList()) {
                mAdapter.add(comment.getContent());
            }
        } else if (taskCode == ActCommentProcessTask.TASK_CODE_SEND_COMMENT) {
            // A null or DaoException result counts as a failure and keeps the typed text in the
            // box; any other result counts as sent.
            if (result == null || result instanceof DaoException) {
                ToastUtil.showShortToast(mCtx, R.string.act_str_network_exception);
            } else {
                mPostedComment = true;
                mEtContent.setText("");
                // The reload uses the stored id with CALL_STYLE_NONE.
                doGetCommentList(ActCallStyle.CALL_STYLE_NONE, mActivityId);
            }
        }
    }

    public void destory() {
        mFragmentManager = null;
    }
}
