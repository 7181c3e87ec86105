/*
 * Binds a switch to NoDisturbManager for one conversation. setConversationId reads the stored
 * state and attaches the view as its own listener, after which each toggle writes through; release
 * detaches it.
 */
package com.nd.module_im.common.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

/**
 * The "do not disturb" switch of a conversation: shows and sets whether its new messages notify.
 * Without a conversation it is off and disabled.
 */
public class NoDisturbView extends SwitchCompat implements CompoundButton.OnCheckedChangeListener {

    private String mConversationId;

    public NoDisturbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEnabled(false);
    }

    public void setConversationId(String conversationId) {
        mConversationId = conversationId;
        // The listener is removed while the stored state is applied, so setting it here is not
        // written back as a user change.
        setOnCheckedChangeListener(null);
        setChecked(NoDisturbManager.INSTANCE.isNoDisturb(conversationId));
        setEnabled(conversationId != null);
        setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        NoDisturbManager.INSTANCE.setNoDisturb(mConversationId, isChecked);
    }

    /** The screen is gone: the switch stops setting. */
    public void release() {
        setOnCheckedChangeListener(null);
    }
}
