/*
 * The button reads the trimmed key and, when it is not empty, starts a SearchTask. The task asks
 * the signed-in user's organisation for matching users off the main thread. Back on the main
 * thread, it opens SearchUsersResultActivity with the list in the "SEARCH_CONTACTS" extra. Each
 * tap starts a task of its own.
 */
package com.nd.module_im.common.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ErrorReporter;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds users of the user's organisation by a key (a name or a number) to add as friends; the
 * users found are listed by SearchUsersResultActivity.
 */
public class SearchUserActivity extends BaseIMCompatActivity implements View.OnClickListener {

    private EditText mKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_search_user);
        mKey = (EditText) findViewById(R.id.et_search_user_key);
        findViewById(R.id.btn_search_user).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String key = mKey.getText().toString().trim();
        if (!TextUtils.isEmpty(key)) {
            new SearchTask().execute(key);
        }
    }

    private class SearchTask extends AsyncTask<String, Void, ArrayList<User>> {

        @Override
        protected ArrayList<User> doInBackground(String... keys) {
            ArrayList<User> users = new ArrayList<>();
            try {
                // Any failure along this chain, including a null user, organisation node or
                // organisation, is caught below and yields an empty list.
                List<User> found = UCManager.getInstance().getCurrentUser().getUserInfo().getOrgNode()
                        .getOrgnization().searchUsers(keys[0], -1, 0);
                // A null answer counts as no matches.
                if (found != null) {
                    users.addAll(found);
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
            // The result is never null, so the result screen always receives a list, possibly
            // empty.
            return users;
        }

        @Override
        protected void onPostExecute(ArrayList<User> users) {
            // If the screen is closing when the search ends, no result screen opens and the found
            // users are dropped.
            if (!isFinishing()) {
                startActivity(new Intent(SearchUserActivity.this, SearchUsersResultActivity.class)
                        .putExtra("SEARCH_CONTACTS", users));
            }
        }
    }
}
