/*
 * Bottom menu entry that opens the handwriting screen for result with request code 4098.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;

import com.nd.module_im.R;

import nd.com.handwrite.ChatActivityWriting;

/**
 * IM - 底部栏：涂鸦
 */
public class BottomFunction_Scrawl extends BottomFunction_Base {

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_attach_scrawl);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_scrawl;
    }

    @Override
    public void onClick(Context context) {
        // Unlike the other entries, the context is not unwrapped, so a click with any context that
        // is not an Activity does nothing.
        if (context instanceof Activity) {
            ChatActivityWriting.startForResult((Activity) context, null, 0, 4098);
        }
    }
}
