/*
 * Plugs the group introduction into GroupShowTextActivity: the title, plus the getter and setter
 * it uses to show, edit and save the text.
 */
package com.nd.module_im.group.activity;

import android.content.Context;
import android.content.Intent;

import com.nd.module_im.R;

import nd.sdp.android.im.sdk.group.Group;

/**
 * The group's introduction; those who may edit it change it here.
 */
public class GroupShowIntroductionActivity extends GroupShowTextActivity {

    /**
     * editable only decides whether the text can be changed and saved; the group is looked up by
     * id either way.
     */
    public static void start(Context context, long groupId, boolean editable) {
        Intent intent = new Intent(context, GroupShowIntroductionActivity.class);
        intent.putExtra(KEY_GROUP_ID, groupId);
        intent.putExtra(KEY_EDITABLE, editable);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return R.string.im_chat_group_introduction;
    }

    @Override
    protected String getText(Group group) {
        return group.getIntroduction();
    }

    @Override
    protected void setText(Group group, String text) {
        group.setIntroduction(text);
    }
}
