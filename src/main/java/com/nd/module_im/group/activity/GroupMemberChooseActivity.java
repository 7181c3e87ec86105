/*
 * Lets the user pick one member of a locally stored group, the user excluded, from a four-column
 * avatar grid. startForResult passes the group id and a choose type. On a tap the activity returns
 * RESULT_OK with the member's uri and that same choose type, so the caller can tell which choice
 * came back. With no local group for the id it closes at once without setting a result.
 */
package com.nd.module_im.group.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.group.adapter.MemberAvatarAdapter;

import java.util.List;

import nd.sdp.android.im.core.IMCoreHelper;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;

/**
 * Chooses one member of a group other than the user (e.g. the new owner); the result carries the
 * member's uri as RESULT_KEY_UID.
 */
public class GroupMemberChooseActivity extends BaseIMCompatActivity {

    public static final String RESULT_KEY_UID = "RESULT_KEY_UID";
    /**
     * The same string as GroupDetailActivity.KEY_GID, but private and used only between
     * startForResult and onCreate.
     */
    private static final String KEY_GID = "group_id";
    private static final String KEY_CHOOSE_TYPE = "choose_type";

    /** chooseType: what the member is chosen for, handed back with the result. */
    public static void startForResult(Fragment fragment, long gid, int requestCode, int chooseType) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), GroupMemberChooseActivity.class)
                .putExtra(KEY_GID, gid).putExtra(KEY_CHOOSE_TYPE, chooseType), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(getIntent().getLongExtra(KEY_GID, 0));
        if (group == null) {
            finish();
            return;
        }
        final List<GroupMember> members = group.getMembersAllFromDb();
        // The user's own entry is matched by uri and dropped from the list, first match only. If
        // the user is not a member, the list is shown whole.
        GroupMember me = group.getGroupMemberByUid(IMCoreHelper.getCurrentUri());
        if (me != null) {
            for (int i = 0; i < members.size(); i++) {
                if (members.get(i).getUri().equals(me.getUri())) {
                    members.remove(i);
                    break;
                }
            }
        }
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setAdapter(new MemberAvatarAdapter(this, members));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // members is the list the adapter shows, so position indexes the tapped member.
                // The choose type is 0 when the extra was absent.
                setResult(RESULT_OK, new Intent().putExtra(RESULT_KEY_UID, members.get(position).getUri())
                        .putExtra(KEY_CHOOSE_TYPE, getIntent().getIntExtra(KEY_CHOOSE_TYPE, 0)));
                finish();
            }
        });
        setContentView(grid);
    }
}
