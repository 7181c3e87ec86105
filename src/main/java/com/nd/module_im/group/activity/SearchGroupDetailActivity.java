package com.nd.module_im.group.activity;

import android.app.Activity;
import android.os.Bundle;

import com.nd.module_im.R;
import com.nd.module_im.group.fragment.GroupDetailFragmentForSearch;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

/**
 * The details of a group found by search (KEY_GID), where the user asks to join it.
 */
public class SearchGroupDetailActivity extends Activity {

    public static final String KEY_GID = "KEY_GID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.im_chat_IMModuleTheme);
        long gid = getIntent().getLongExtra(KEY_GID, 0);
        Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(gid);
        if (group == null && gid > 0) {
            // a group the user is not in yet: the group service gives its details by its id
            group = new Group(gid);
        }
        if (group == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            GroupDetailFragmentForSearch fragment = new GroupDetailFragmentForSearch();
            Bundle args = new Bundle();
            args.putParcelable("group", group);
            fragment.setArguments(args);
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
