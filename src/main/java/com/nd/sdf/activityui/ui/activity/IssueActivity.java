/*
 * Collects an activity name, then creates the activity through the SDK's activity service in a
 * background command. The screen stays locked from submit until one of the callbacks runs. Success
 * returns RESULT_OK and closes the screen; failure shows a toast and leaves the form open for
 * another try.
 */
package com.nd.sdf.activityui.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.nd.sdf.activity.ActivitySdkFactory;
import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.base.BaseActivity;
import com.nd.sdf.activityui.exception.CmdRequest;
import com.nd.sdf.activityui.util.ToastUtil;
import com.nd.smartcan.frame.command.CommandCallback;

/**
 * Publishes a new activity in the scope given (extras scopeType, scopeId); answers RESULT_OK once
 * the service has it.
 */
public class IssueActivity extends BaseActivity {

    private EditText mEtName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_issue_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.act_create_activity);
        mEtName = (EditText) findViewById(R.id.act_issue_name);
        findViewById(R.id.act_issue_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // The name is trimmed, so a name of only spaces counts as empty.
        final String name = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShortToast(this, R.string.act_str_issue_name_empty);
            // Returns before locking, so an empty name never leaves the screen locked.
            return;
        }
        // Missing extras are passed on to the service as null.
        final String scopeType = getIntent().getStringExtra("scopeType");
        final String scopeId = getIntent().getStringExtra("scopeId");
        // Locked before the command is posted; each callback unlocks first, so success and failure
        // both release the lock.
        lockLoadData();
        postCommand(new CmdRequest<ActivityModule>(this) {
            @Override
            public ActivityModule executeRequest() throws Exception {
                // Runs off the main thread, using the final name, scopeType and scopeId captured
                // at submit.
                return ActivitySdkFactory.getInstance().getActActivityService().createActivity(name, scopeType, scopeId);
            }
        }, new CommandCallback<ActivityModule>() {
            @Override
            public void onSuccess(ActivityModule result) {
                unLockLoadData();
                // Only the result code is returned; no data Intent is attached.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(Exception e) {
                unLockLoadData();
                // The form stays open with its text intact, so the user can submit again.
                ToastUtil.show(IssueActivity.this, e, R.string.act_str_network_exception);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
