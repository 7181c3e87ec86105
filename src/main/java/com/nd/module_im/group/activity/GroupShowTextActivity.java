/*
 * Shared screen for one text field of a locally stored group; subclasses supply the title and how
 * the text is read and written. The group is loaded once by id and its text goes into an edit box.
 * Save writes the box back into the group, stores it with saveLocalGroup and closes.
 */
package com.nd.module_im.group.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

/**
 * Shows one text of a group (its notice or its introduction); members who may edit it change it
 * here and save it to the group.
 */
abstract class GroupShowTextActivity extends BaseIMCompatActivity {

    /**
     * Extras that the subclasses' start methods put into the intent.
     */
    static final String KEY_GROUP_ID = "group_id";
    static final String KEY_EDITABLE = "editable";

    private Group mGroup;
    private EditText mEtContent;

    protected abstract int getTitleResId();

    protected abstract String getText(Group group);

    protected abstract void setText(Group group, String text);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_group_show_text);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitleResId());
        boolean editable = getIntent().getBooleanExtra(KEY_EDITABLE, false);
        mGroup = _IMManager.instance.getMyGroups().getLocalGroupByGid(getIntent().getLongExtra(KEY_GROUP_ID, 0));
        mEtContent = (EditText) findViewById(R.id.et_content);
        // With no local group for the id, the box starts empty.
        mEtContent.setText(mGroup == null ? "" : getText(mGroup));
        // Editing and the save button both need the editable flag and a found group, so the save
        // handler never runs with mGroup null.
        mEtContent.setEnabled(editable && mGroup != null);
        Button save = (Button) findViewById(R.id.btn_save);
        save.setVisibility(editable && mGroup != null ? View.VISIBLE : View.GONE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the box's text into the group before saving it, then closes.
                setText(mGroup, mEtContent.getText().toString());
                _IMManager.instance.getMyGroups().saveLocalGroup(mGroup);
                finish();
            }
        });
    }
}
