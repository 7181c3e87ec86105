/*
 * Hosts GroupDetailFragment for one group. getIntent builds the launch intent with the group id.
 * onCreate adds the fragment once, with the id and the IS_FROM_CHAT flag as arguments, and results
 * of screens started from here are handed on to that fragment, found by its tag. GroupAction is a
 * small serializable id-and-name pair that other screens pass around.
 */
package com.nd.module_im.group.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.group.fragment.GroupDetailFragment;

import java.io.Serializable;

/**
 * The details of one of the user's groups (KEY_GID): the host of GroupDetailFragment.
 */
public class GroupDetailActivity extends BaseIMCompatActivity {

    public static final String KEY_GID = "group_id";
    private static final String TAG_DETAIL = "group_detail";

    /** A group shown on another screen: its id and name. */
    public static class GroupAction implements Serializable {
        private final long mGid;
        private final String mName;

        public GroupAction(long gid, String name) {
            mGid = gid;
            mName = name;
        }

        public long getGid() {
            return mGid;
        }

        public String getName() {
            return mName;
        }
    }

    public static Intent getIntent(Context context, long gid) {
        return new Intent(context, GroupDetailActivity.class).putExtra(KEY_GID, gid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment by itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            GroupDetailFragment fragment = new GroupDetailFragment();
            Bundle args = new Bundle();
            // The fragment gets the id under "group_id", the same string as KEY_GID; a missing
            // extra gives id 0.
            args.putLong("group_id", getIntent().getLongExtra(KEY_GID, 0));
            // IS_FROM_CHAT is passed through from the launching intent and is false when absent.
            args.putBoolean("IS_FROM_CHAT", getIntent().getBooleanExtra("IS_FROM_CHAT", false));
            fragment.setArguments(args);
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment, TAG_DETAIL).commit();
        }
    }

    /** The detail page starts some screens (the avatar cropper) from this activity: their result goes to it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Found by TAG_DETAIL, the tag given when it was added; if the fragment is gone, the
        // result is dropped.
        Fragment fragment = getFragmentManager().findFragmentByTag(TAG_DETAIL);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
