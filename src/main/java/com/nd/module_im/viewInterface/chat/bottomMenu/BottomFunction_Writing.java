/*
 * Adds a handwriting entry to the chat bottom menu. A click records an input event and then opens
 * the handwriting screen, but only when the context is an Activity.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;

import nd.com.handwrite.ChatActivityWriting;

/**
 * 手写
 */
public class BottomFunction_Writing extends BottomFunction_Base {
    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_attach_writing);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_writing;
    }

    @Override
    public void onClick(Context ctx) {
        // Any other context, including null, is ignored and gives no feedback.
        if (ctx instanceof Activity) {
            EventAspect.triggerEvent("IM_talk_input", "手写");
            ChatActivityWriting.startWriting((Activity) ctx, null, 1, 4098);
        }
    }
}
