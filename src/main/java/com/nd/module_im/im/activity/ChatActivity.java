/*
 * Creates the chat fragment once per activity. A fragment already added under the "chat" tag, as
 * after recreation, is kept; otherwise the class named by the intent is instantiated, given a copy
 * of the extras, and added over the content view.
 */
package com.nd.module_im.im.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_P2P;

/**
 * Hosts a chat screen: the intent's "type" names the ChatFragment class (see
 * ActivityUtil.getChatIntent), and its extras (contactId, conversationId, name ...) become the
 * fragment's arguments.
 */
public class ChatActivity extends BaseIMCompatActivity implements ChatFragment.ChatUIInterface {

    private static final String KEY_TYPE = "type";
    private static final String TAG_CHAT = "chat";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportFragmentManager().findFragmentByTag(TAG_CHAT) != null) {
            return;
        }
        Class<?> type = (Class<?>) getIntent().getSerializableExtra(KEY_TYPE);
        // A missing type, or one that is not a ChatFragment, falls back to the one-to-one chat
        // fragment.
        if (type == null || !ChatFragment.class.isAssignableFrom(type)) {
            type = ChatFragment_P2P.class;
        }
        Fragment fragment;
        try {
            // newInstance needs a public no-argument constructor; a failure is rethrown and stops
            // onCreate.
            fragment = (Fragment) type.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("can't make the chat screen " + type, e);
        }
        fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras()));
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, TAG_CHAT).commit();
    }

    /** The chat can't go on (e.g. its group is gone): the screen closes. */
    @Override
    public void onChatError() {
        finish();
    }
}
