/*
 * Shows the user list of one activity. onCreate reads the activity id and an optional item-view
 * implementation from the intent, binds the toolbar and the list view, then hands both values to
 * the view and starts its first load. That order matters because initData uses the view found by
 * initComponent and the values read by getIntentData. onDestroy lets the view clean up before the
 * references are dropped.
 */
package com.nd.sdf.activityui.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.base.ActCallStyle;
import com.nd.sdf.activityui.base.BaseActivity;
import com.nd.sdf.activityui.ui.view.ActActivityUserListView;
import com.nd.sdf.activityui.ui.view.impl.NormalActivityUserItemViewImp;
import com.nd.sdf.activityui.ui.view.interf.ICreateActivityUserItemView;

public class ActActivityUserListActivity extends BaseActivity {

    private ActActivityUserListView mActActivityUserListView;

    private ICreateActivityUserItemView mItemView;

    private String activity_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_activity_user_list_activity);
        getWindow().setBackgroundDrawable(null);
        getIntentData();
        initComponent();
        initData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("ACTIVITY_USER_ITEM")) {
                // A parcelled item-view implementation from the caller overrides the default.
                // Whenever an intent exists, mItemView ends up non-null, either the supplied one
                // or the normal one.
                mItemView = intent.getParcelableExtra("ACTIVITY_USER_ITEM");
            }
            if(mItemView == null){
                mItemView = new NormalActivityUserItemViewImp();
            }

            // Without ACTIVITY_ID, the id stays null and is passed as null to the load task.
            if(intent.hasExtra("ACTIVITY_ID")){
                activity_id = intent.getStringExtra("ACTIVITY_ID");
            }
        }
    }

    private void initComponent() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.act_activity_user);

        mActActivityUserListView = (ActActivityUserListView) findViewById(R.id.act_activity_user_list);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void initData() {
        mActActivityUserListView.setData(this, mItemView);
        mActActivityUserListView.doGetActivityUserListTask(ActCallStyle.CALL_STYLE_INIT, activity_id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view's own onDestroy runs before its reference is cleared.
        mActActivityUserListView.onDestroy();
        mActActivityUserListView = null;
        mItemView = null;
        activity_id = null;
    }
}
