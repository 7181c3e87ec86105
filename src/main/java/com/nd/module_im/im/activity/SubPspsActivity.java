/*
 * Lists every conversation whose chatter is a public account, labelled through NameCache, and
 * opens the public-account chat for the one tapped. The conversation list and the label list are
 * filled together, so a row's position indexes both.
 */
package com.nd.module_im.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * The conversations with the public accounts the user subscribes to, gathered under one entry of
 * the recent list; a tap opens the account's chat.
 */
public class SubPspsActivity extends BaseIMCompatActivity {

    /**
     * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK for startActivity to succeed.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SubPspsActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_sub_psps);
        setTitle(R.string.im_chat_sub_psp_group);
        final List<IConversation> psps = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (IConversation conversation : IMSDKInstanceHolder.INSTANCE.getConversationManager().getAllConversations()) {
            // Only conversations whose chatter entity is PUBLIC_NUMBER are kept; the name goes in
            // at the same index as the conversation.
            if (conversation.getChatterEntity() == MessageEntity.PUBLIC_NUMBER) {
                psps.add(conversation);
                names.add(NameCache.instance.getName(this, conversation.getChatterURI()));
            }
        }
        ListView lvPsps = (ListView) findViewById(R.id.lv_sub_psps);
        lvPsps.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvPsps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IConversation conversation = psps.get(position);
                // The chat's title is the label the adapter shows at that position, which is the
                // same string as the names entry for this conversation.
                startActivity(ActivityUtil.getChatIntent(SubPspsActivity.this, conversation.getChatterURI(),
                        conversation.getConversationId(), String.valueOf(parent.getItemAtPosition(position)),
                        ChatFragment_Psp.class));
            }
        });
    }
}
