/*
 * Opens a group's settings screen by gid and shows the locally stored group's name, id, notice and
 * introduction. Subclasses add static start and startForResult methods that pass their own class
 * to the protected overloads here, so every kind of group shares the same intent shape and the
 * same onCreate. When the gid has no local group, the screen closes at once.
 */
package com.nd.module_im.group.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;

/**
 * The settings screen of a group: it shows the group's name, id, notice and introduction. The
 * kinds of group have their own screens on this one.
 */
public class GroupSettingActivity extends BaseIMCompatActivity {

    public static final String KEY_GID = "gid";
    /**
     * The request code that startForResult uses; the calling activity matches it in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_GROUP_SETTING = 0x5e7;

    public static void start(Context context, long gid) {
        start(context, gid, GroupSettingActivity.class);
    }

    protected static void start(Context context, long gid, Class<? extends GroupSettingActivity> screen) {
        Intent intent = new Intent(context, screen).putExtra(KEY_GID, gid);
        // A Context that is not an Activity, such as the application, can start an activity only
        // with FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    protected static void startForResult(Activity activity, long gid, Class<? extends GroupSettingActivity> screen) {
        activity.startActivityForResult(new Intent(activity, screen).putExtra(KEY_GID, gid), REQUEST_CODE_GROUP_SETTING);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_group_setting);
        // A missing extra reads as gid 0.
        Group group = MyGroups.getInstance().getLocalGroupByGid(getIntent().getLongExtra(KEY_GID, 0));
        // The screen depends on the group being in the local store; without it there is nothing to
        // show, so it finishes.
        if (group == null) {
            finish();
            return;
        }
        setTitle(group.getGroupName());
        ((TextView) findViewById(R.id.tv_group_setting_name)).setText(group.getGroupName());
        ((TextView) findViewById(R.id.tv_group_setting_gid)).setText(String.valueOf(group.getGid()));
        ((TextView) findViewById(R.id.tv_group_setting_notice)).setText(group.getNotice());
        ((TextView) findViewById(R.id.tv_group_setting_introduction)).setText(group.getIntroduction());
    }
}
