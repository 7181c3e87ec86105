/*
 * Builds the contact list once, in onCreate. It reads the friend list from the IM SDK and turns
 * each friend into a display name. The names go to a plain ArrayAdapter. The friends list is kept
 * in the click listener, so the tapped position maps back to the same friend, whose chat opens
 * through ActivityUtil. The home button closes the screen.
 */
package com.nd.module_im.common.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;

/**
 * The contacts screen: the user's friends; a tap opens the chat with one. "KEY_SHOW_BACK_BTN"
 * shows the up button.
 */
public class ContactActivity extends BaseIMCompatActivity {

    public static final String KEY_SHOW_BACK_BTN = "KEY_SHOW_BACK_BTN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_contact);
        if (getSupportActionBar() != null) {
            // The extra defaults to false, so the up arrow shows only when the caller passes true.
            getSupportActionBar().setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra(KEY_SHOW_BACK_BTN, false));
        }
        // The list is read synchronously in onCreate and fixed for the life of the screen, so
        // later changes to the friends are not shown.
        final List<Friend> friends = _IMManager.instance.getMyFriends().getFriendListByPage(-1, 0, -1).getList();
        String[] names = new String[friends.size()];
        for (int i = 0; i < names.length; i++) {
            Friend friend = friends.get(i);
            // The remark name wins; a friend without one shows the user id instead, so every row
            // has text.
            names[i] = TextUtils.isEmpty(friend.getRemarkName()) ? friend.getUserId() : friend.getRemarkName();
        }
        ListView lvContacts = (ListView) findViewById(R.id.lv_contacts);
        lvContacts.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // names and friends share indexes, so the row position picks the friend whose name
                // was tapped.
                Friend friend = friends.get(position);
                // The row's label is passed as the chat title, and the conversation id is looked
                // up on each tap. The last flag is false here; clickAvatar sets it only for
                // groups.
                ActivityUtil.goChatActivity(ContactActivity.this, friend.getUserId(),
                        _IMManager.instance.getMyFriends().getConversationId(friend.getUserId()),
                        String.valueOf(parent.getItemAtPosition(position)), false);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up button is handled here; every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
