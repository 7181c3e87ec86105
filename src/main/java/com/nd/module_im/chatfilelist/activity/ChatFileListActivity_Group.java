/*
 * Shows the file names found in one conversation. onCreate looks up the conversation by the id
 * that start passed. It walks the conversation's messages and keeps the file messages that carry a
 * file. The names go into a ListView using a built-in one-line layout. The list is built once on
 * creation and never refreshed.
 */
package com.nd.module_im.chatfilelist.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.module_im.common.activity.BaseIMCompatActivity;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * The files shared in a group's conversation, newest first: their names.
 */
public class ChatFileListActivity_Group extends BaseIMCompatActivity {

    private static final String KEY_GID = "group_id";
    private static final String KEY_CONVERSATION_ID = "conversationId";

    /**
     * Launch through this method so that the extras use the keys onCreate reads.
     */
    public static void start(Activity activity, long gid, String conversationId) {
        activity.startActivity(new Intent(activity, ChatFileListActivity_Group.class)
                .putExtra(KEY_GID, gid).putExtra(KEY_CONVERSATION_ID, conversationId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<>();
        String conversationId = getIntent().getStringExtra(KEY_CONVERSATION_ID);
        // An absent extra or an unknown conversation leaves the list empty rather than failing.
        IConversation conversation = conversationId == null ? null : _IMManager.instance.getConversation(conversationId);
        if (conversation != null) {
            // Messages without a file, such as text, are skipped. Names keep the order in which
            // the conversation returns the messages, and repeated names stay.
            for (ISDPMessage message : conversation.getEarlierMessages(null, 0)) {
                if (message instanceof IFileMessage && ((IFileMessage) message).getFile() != null) {
                    names.add(((IFileMessage) message).getFile().getName());
                }
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        setContentView(list);
    }
}
