/*
 * Runs with no screen of its own. It marks a conversation's messages read, hands a URL to
 * CommonUtils to open either as a cmp page or as a web page, and finishes at once. The
 * conversation id and the URL come from the intent that createIntent builds.
 */
package com.nd.module_im.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.module_im.common.utils.CommonUtils;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * Opens the page of an agent user (its url: a cmp:// page or a web address) instead of the chat
 * with it, the conversation's messages then read.
 */
public class SwitchAgentUserUrlActivity extends Activity {

    private static final String KEY_CONVERSATION_ID = "conversationId";
    private static final String KEY_URL = "url";

    public static Intent createIntent(Context context, String conversationId, String url) {
        return new Intent(context, SwitchAgentUserUrlActivity.class)
                .putExtra(KEY_CONVERSATION_ID, conversationId).putExtra(KEY_URL, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String conversationId = getIntent().getStringExtra(KEY_CONVERSATION_ID);
        // A missing id, or an id the manager doesn't know, leaves the conversation null; in that
        // case no messages are marked and only the URL is opened.
        IConversation conversation = conversationId == null ? null : _IMManager.instance.getConversation(conversationId);
        if (conversation != null) {
            conversation.setAllMessagesRead();
        }
        CommonUtils.handleUrlEventCMPAndHttp(this, getIntent().getStringExtra(KEY_URL));
        // Finishing right after handing the URL on means this activity never stays on the back
        // stack.
        finish();
    }
}
