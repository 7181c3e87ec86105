package com.nd.module_im.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.nd.module_im.R;

import nd.sdp.android.im.sdk.im.message.IAssociateMessage;

/**
 * Shows messages forwarded together (an associate message): its title and the summary of the
 * forwarded messages. The screen has no menu, so the host's enableMenu changes nothing.
 */
public class MultiForwardMsgActivity extends AppCompatActivity {

    static final String KEY_TITLE = "title";
    static final String KEY_SUMMARY = "summary";

    public static void start(Context context, String title, IAssociateMessage message, boolean enableMenu) {
        Intent intent = new Intent(context, MultiForwardMsgActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_SUMMARY, message.getSummary());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_multi_forward_msg);
        setTitle(getIntent().getStringExtra(KEY_TITLE));
        ((TextView) findViewById(R.id.tv_multi_forward_msg_title)).setText(getIntent().getStringExtra(KEY_TITLE));
        ((TextView) findViewById(R.id.tv_multi_forward_msg_summary)).setText(getIntent().getStringExtra(KEY_SUMMARY));
    }
}
