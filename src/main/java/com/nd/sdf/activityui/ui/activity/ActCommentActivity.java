/*
 * Shows an activity's comment list and reports back whether a comment was posted. onCreate reads
 * the parcelled activity, sets up the toolbar and ActCommentListView, then gives the view the
 * activity id and starts the first comment load. Both up navigation and the back key go through
 * fallback. fallback returns RESULT_OK with a flag from the view that tells the caller whether to
 * refresh.
 */
package com.nd.sdf.activityui.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;

import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.base.ActCallStyle;
import com.nd.sdf.activityui.base.BaseActivity;
import com.nd.sdf.activityui.ui.view.ActCommentListView;

/**
 * 评论列表界面
 */
public class ActCommentActivity extends BaseActivity {
    private ActCommentListView mView;
    private ActivityModule mActModule;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mView != null) {
            // The view's cleanup runs only if initView found it.
            mView.destory();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_comment_list_activity);
        getIntentData();
        initView();
        initValue();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.act_str_comment_list_title);
        mView = (ActCommentListView) findViewById(R.id.view_act_comment_list_view);
        mView.setFragmentTransaction(getSupportFragmentManager());
    }

    @Override
    public boolean onSupportNavigateUp() {
        fallback();
        return true;
    }

    private void initValue() {
        // Needs mActModule from the intent; the view keeps the id through setParams, and the same
        // id starts the load.
        mView.setParams(mActModule.getActivityId());
        mView.doGetCommentList(ActCallStyle.CALL_STYLE_INIT,
                mActModule.getActivityId());
    }


    private void fallback(){
        try {
            Intent intent = new Intent();
            // If the view was never found, the result intent carries no refresh flag.
            if(mView != null) {
                intent.putExtra(
                        "ACTIVITY_DETAIL_COMMENT_NEED_REFRESH_FLAG",
                        mView.isPostedComment());
            }
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // mActModule is read only when the intent has extras; otherwise it stays null when
        // initValue runs.
        if (intent.getExtras() != null) {
            mActModule = intent.getParcelableExtra("activity");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key is consumed here, so the result is always set before the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fallback();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
