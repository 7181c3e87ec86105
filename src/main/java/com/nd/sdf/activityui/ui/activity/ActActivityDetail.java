/*
 * Shows one activity's detail by hosting an ActivityDetailView in a container and asking it to
 * load. It reloads the detail when the apply form reports a change. When the screen is destroyed,
 * it tells the view to release its work.
 */
package com.nd.sdf.activityui.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;

import com.nd.sdf.activityui.ActUICfg;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.base.ActCallStyle;
import com.nd.sdf.activityui.base.BaseActivity;
import com.nd.sdf.activityui.ui.view.ActivityDetailView;

/**
 * The detail of one activity (extra ACTIVITY_ID).
 */
public class ActActivityDetail extends BaseActivity {

    private ActivityDetailView mDetailView;
    private String mActivityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_activity_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is not null here, because the toolbar was just set as the support action
        // bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.act_activity_detail);
        // A missing extra leaves the id null, and the view is then given null.
        mActivityId = getIntent().getStringExtra("ACTIVITY_ID");
        mDetailView = new ActivityDetailView(this);
        ((FrameLayout) findViewById(R.id.act_detail_container)).addView(mDetailView);
        // The ids are set before loading, so the view knows which activity and which user it
        // shows.
        mDetailView.setArugments(mActivityId, ActUICfg.getUid());
        mDetailView.doGetActivityDetail(ActCallStyle.CALL_STYLE_INIT, mActivityId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The apply form answers 998; the detail then shows the new apply state.
        if (requestCode == 998 && data != null && data.getBooleanExtra("ACTIVITY_DETAIL_ALL_NEED_REFRESH_FLAG", false)) {
            // Reloads with the refresh call style, reusing the id read in onCreate.
            mDetailView.doGetActivityDetail(ActCallStyle.CALL_STYLE_REFLASH, mActivityId);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before onCreate has created the view.
        if (mDetailView != null) {
            mDetailView.onDestroy();
        }
    }
}
