/*
 * Builds the history list once, in onCreate, on the calling thread: each message of the
 * conversation becomes one line of sender name and content, shown in a plain ListView.
 */
package com.nd.module_im.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.module_im.NameCache;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.im.messageDisplay.ContentSupplierFactory;
import com.nd.module_im.im.messageDisplay.IContentSupplier;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * The messages of a conversation, newest first: each with its sender's name and what it says.
 */
public class ChatHistoryMsgActivity extends BaseIMCompatActivity {

    private static final String KEY_CONVERSATION_ID = "conversationId";

    public static void start(Activity activity, String conversationId) {
        activity.startActivity(new Intent(activity, ChatHistoryMsgActivity.class)
                .putExtra(KEY_CONVERSATION_ID, conversationId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> lines = new ArrayList<>();
        String conversationId = getIntent().getStringExtra(KEY_CONVERSATION_ID);
        // A missing id or an unknown conversation leaves the list empty.
        IConversation conversation = conversationId == null ? null : _IMManager.instance.getConversation(conversationId);
        if (conversation != null) {
            for (ISDPMessage message : conversation.getEarlierMessages(null, 0)) {
                IContentSupplier supplier = ContentSupplierFactory.INSTANCE.getContentSupplier(message);
                // Without a content supplier the raw message text is used; otherwise the code
                // blocks on the supplier's observable for its first value, and an empty observable
                // gives an empty string.
                CharSequence content = supplier == null ? message.getRawMessage()
                        : supplier.getContentForNotificationObservable(this, message).toBlocking().firstOrDefault("");
                // A sender cached under the name N with content hi gives the line "N: hi".
                lines.add(NameCache.instance.getName(this, message.getSender()) + ": " + content);
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        setContentView(list);
    }
}
