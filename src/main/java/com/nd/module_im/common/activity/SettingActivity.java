/*
 * Settings screen that shows the signed-in user's id, user name and display name and routes taps
 * on its rows. onCreate wires the views first, then UserInfoTask loads the current user off the
 * main thread and fills the three labels from onPostExecute, or shows a login-failure toast when
 * no user comes back. Logout is handed to AppFactory as a component page address, and the common
 * config row opens ComCfgActivity.
 */
package com.nd.module_im.common.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.mycontact.util.ContactNameUtil;
import com.nd.commonResource.activity.BaseActivity;
import com.nd.module_im.R;
import com.nd.module_im.im.activity.ComCfgActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView mUserId;
    private TextView mUserName;
    private TextView mUserNickname;
    private RelativeLayout mReset, mUpdate;
    private TextView mLogout;
    private RelativeLayout rlComCfg;
    private RelativeLayout rlVerResume;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_setting);
        initView();
        initData();

    }

    private void initView() {
        mUserId = (TextView) findViewById(R.id.tv_user_id);
        mUserName = (TextView) findViewById(R.id.tv_user_name);
        mUserNickname = (TextView) findViewById(R.id.tv_user_nickname);
        mReset = (RelativeLayout) findViewById(R.id.btn_reset_pwd_g);
        mUpdate = (RelativeLayout) findViewById(R.id.btn_update_pwd_g);
        mLogout = (TextView) findViewById(R.id.logout);
        rlComCfg = (RelativeLayout) findViewById(R.id.rl_common_config);
        rlVerResume = (RelativeLayout) findViewById(R.id.rl_version_resume);
        // All five rows share this activity's onClick, which dispatches on the view id.
        mLogout.setOnClickListener(this);
        mReset.setOnClickListener(this);
        mUpdate.setOnClickListener(this);
        rlComCfg.setOnClickListener(this);
        rlVerResume.setOnClickListener(this);

        ((TextView) findViewById(R.id.header_text_title)).setText(R.string.im_chat_tab_setting);
        // The header's side buttons are hidden, leaving only the title.
        findViewById(R.id.btn_right).setVisibility(View.GONE);
        findViewById(R.id.btn_left).setVisibility(View.GONE);

    }

    private void initData() {
        // A new task is built on each call because an AsyncTask instance can be executed only
        // once.
        UserInfoTask task = new UserInfoTask();
        task.execute();
    }

    private class UserInfoTask extends AsyncTask<Void, Void, User> {

        @Override
        protected User doInBackground(Void... params) {
            // Runs on a background thread, so the user lookup does not block the UI.
            return loadCurrentUser(params);
        }

        @Override
        protected void onPostExecute(User result) {
            // onPostExecute runs on the main thread, where the TextViews may be updated.
            showUserInfo(result);
        }

        protected User loadCurrentUser(Void... params) {
            User user = null;
            try {
                // Any exception while loading is printed and turned into null, which showUserInfo
                // reports as a login failure.
                user = UCManager.getInstance().getCurrentUser().getUserInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return user;
        }

        protected void showUserInfo(User userInfo) {
            if (userInfo == null) {
                Toast.makeText(SettingActivity.this, getString(R.string.im_chat_login_fail), Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            setData(userInfo);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.logout) {
            AppFactory.instance().goPage(this, "cmp://com.nd.sdp.uc_component/logout");
        } else if (id == R.id.rl_common_config) {
            Intent intent = new Intent(this, ComCfgActivity.class);
            this.startActivity(intent);
        } else if (id == R.id.rl_version_resume) {
        }
    }

    private void setData(User user) {
        // Each label is a localized prefix followed by the value, such as the id prefix followed
        // by the uid.
        mUserId.setText(getString(R.string.im_chat_user_id) + user.getUid());
        mUserName.setText(getString(R.string.im_chat_user_name) + user.getUserName());
        mUserNickname.setText(getString(R.string.im_chat_user_nickname) + ContactNameUtil.getDisplayName(user));
    }

}
