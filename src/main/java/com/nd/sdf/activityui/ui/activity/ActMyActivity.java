/*
 * Lists the activities of one user from cached data, using the current user by default, and
 * reloads after login. onCreate reads an optional item-view implementation and a uid from the
 * intent, registers for the login/logout broadcast and finds the list view. It then sets the
 * title, builds the search filters and starts the cached load. The uid and the filter map are kept
 * in fields, so onLogin can reload with the same filters for the new current user. onDestroy
 * unregisters from the broadcast.
 */
package com.nd.sdf.activityui.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.nd.sdf.activityui.ActUICfg;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.base.BaseActivity;
import com.nd.sdf.activityui.ui.view.ActMyActivityListView;
import com.nd.sdf.activityui.ui.view.impl.NormalActivityItemViewImp;
import com.nd.sdf.activityui.ui.view.interf.ICreateActivityItemView;

import java.util.HashMap;

import utils.event.ActEventBroadcaster;
import utils.event.DownloadLifecycle;

public class ActMyActivity extends BaseActivity implements DownloadLifecycle {
    private ActMyActivityListView mListView;
    /**
     * Maps a filter name to a query clause, such as scope_id eq 0. It is filled once in initData
     * and reused on every load.
     */
    private HashMap<String, String> mSearchFilters = new HashMap<>();

    private ICreateActivityItemView mItemView;

    /**
     * The user whose activities are listed; it is compared with the current uid to pick the title.
     */
    private long mUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_activity);
        getIntentData();
        initComponent();
        initData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("ACTIVITY_ITEM")) {
                mItemView = intent.getParcelableExtra("ACTIVITY_ITEM");
            }
            if (intent.hasExtra("uid")) {
                // Falls back to the current uid only when the key is present but holds no long.
                mUid = intent.getLongExtra("uid", ActUICfg.getUid());
            } else {
                mUid = ActUICfg.getUid();
            }
        } else {
            mUid = ActUICfg.getUid();
        }
        // A default item view is used whenever none was supplied, so mItemView is never null after
        // this method.
        if (mItemView == null) {
            mItemView = new NormalActivityItemViewImp();
        }
    }

    private void initComponent() {
        // Registering before the view is used means onLogin can fire any time after setup;
        // onDestroy undoes this.
        ActEventBroadcaster.getInstance()
                .register("act_login_logout_broadcast", this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mListView = (ActMyActivityListView) findViewById(R.id.act_view_activity_list);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mListView.onDestroy();
        ActEventBroadcaster.getInstance().unregister("act_login_logout_broadcast", this);
    }

    private void initData() {
        // The "my activities" title shows only when the listed uid is the current user; any other
        // uid gets the other-user title.
        if (mUid == ActUICfg.getUid()) {
            getSupportActionBar().setTitle(R.string.act_my_activity_title);
        } else {
            getSupportActionBar().setTitle(R.string.act_ta_activity_title);
        }
        mListView.setData(this, mItemView);
        mListView.setUid(mUid);

        String scopeId = getIntent().getStringExtra("scopeId");
        // Missing or empty scope values fall back to 0, which gives the filters scope_id eq 0 and
        // scope_type eq 0.
        if (TextUtils.isEmpty(scopeId)) {
            scopeId = "0";
        }

        String scopeType = getIntent().getStringExtra("scopeType");
        if (TextUtils.isEmpty(scopeType)) {
            scopeType = "0";
        }

        mSearchFilters.put("scopeId", "scope_id eq " + scopeId);
        mSearchFilters.put("scopeType", "scope_type eq " + scopeType);
        // Every load also filters on role gt 0.
        mSearchFilters.put("role", "role gt 0");
        loadData();
    }

    private void loadData() {
        mListView.doGetCacheActivityListTask(mSearchFilters);
    }

    @Override
    public void onLogin() {
        // After login, the list switches to the newly logged-in user, even if the intent named
        // another uid, and reloads with the same filters.
        mUid = ActUICfg.getUid();
        mListView.setUid(mUid);
        loadData();
    }

    /**
     * A cancelled login leaves the list as it is.
     */
    @Override
    public void onLoginCancel() {

    }
}
