/*
 * Fixed menu entry that logs an input event and opens the handwriting screen, but only when the
 * click context is itself an Activity; its label and icon come from resources.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.sdp.imapp.fix.Hack;

import nd.com.handwrite.ChatActivityWriting;

/**
 * 手写功能菜单
 * 默认写死的menu function
 */

public class WritingMenuItem extends BaseBottomFunction {
    public WritingMenuItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_attach_writing);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_writing;
    }

    @Override
    public void onClick(Context context) {
        Activity activity = null;
        // A non-Activity context, such as a theme wrapper, makes the click do nothing, unlike the
        // short-video entry, which unwraps its context.
        if (context instanceof Activity) {
            activity = (Activity) context;
            // The event is logged only on the path that actually opens the handwriting screen.
            EventAspect.triggerEvent("IM_talk_input", "手写");
            ChatActivityWriting.startWriting(activity, null, 1, 4098);
        }

    }
}
