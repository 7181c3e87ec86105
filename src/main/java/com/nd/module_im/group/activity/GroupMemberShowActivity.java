/*
 * Shows every member of a locally stored group, the user included, as a four-column avatar grid
 * built in code. No click listener is set.
 */
package com.nd.module_im.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.group.adapter.MemberAvatarAdapter;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

/**
 * All members of a group, their avatars and names.
 */
public class GroupMemberShowActivity extends BaseIMCompatActivity {

    private static final String KEY_GID = "group_id";

    public static void start(Activity activity, long gid) {
        activity.startActivity(new Intent(activity, GroupMemberShowActivity.class).putExtra(KEY_GID, gid));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra means id 0; when no local group matches, the activity closes before
        // showing anything.
        Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(getIntent().getLongExtra(KEY_GID, 0));
        if (group == null) {
            finish();
            return;
        }
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        // Members come from the local database only and are read once, when the screen is created.
        grid.setAdapter(new MemberAvatarAdapter(this, group.getMembersAllFromDb()));
        setContentView(grid);
    }
}
