/*
 * Shows one contact's name as a single padded text view and uses the same text as the screen's
 * title, taking it from the starting intent.
 */
package com.nd.module_im.im.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.nd.module_im.common.activity.BaseIMCompatActivity;

/**
 * The detail of a single chat's contact: its name (CONVERSATION_NAME, else FRIEND_ID).
 */
public class FriendDetailActivity extends BaseIMCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("CONVERSATION_NAME");
        TextView tvName = new TextView(this);
        tvName.setPadding(32, 32, 32, 32);
        // An empty or missing CONVERSATION_NAME falls back to FRIEND_ID, and the title on the next
        // lines copies whichever text was set here.
        tvName.setText(TextUtils.isEmpty(name) ? getIntent().getStringExtra("FRIEND_ID") : name);
        setContentView(tvName);
        setTitle(tvName.getText());
    }
}
