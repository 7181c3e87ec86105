/*
 * Shows the activity detail screen with a toolbar and up navigation. onCreate reads the activity
 * module and a user id from the intent and then sets up the views. onDestroy releases the detail
 * fragment when one is set.
 */
package com.nd.sdf.activityui.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.ui.fragment.ActPartakeFragment;

public class ActPartakeActivity extends ActBaseActivity {
    private ActPartakeFragment mFragment;
    private ActivityModule mIActModule;
    private long mUid;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mFragment can still be null at this point, so release is only called when it is set.
        if (mFragment != null) {
            mFragment.release();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_detail);

        getIntentData();
        initView();
    }

    public void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.act_activity_detail);

        if (mFragment == null) {
            FragmentManager fm =getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            mFragment =  null;
            ft.commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void getIntentData() {
        Intent intent = this.getIntent();
        if (intent.getExtras() != null) {
            // Both extras are read only when the intent carries extras. Otherwise mIActModule
            // stays null and mUid stays 0.
            mIActModule  = intent.getParcelableExtra("activity");
            // When extras exist but have no uid, the value is -1.
            mUid = intent.getLongExtra("uid", -1);
        }
    }
}
