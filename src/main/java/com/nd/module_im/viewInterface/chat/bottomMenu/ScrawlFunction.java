/*
 * Bottom-menu item that starts the handwriting screen from the clicking activity.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;

import com.nd.module_im.R;
import com.nd.sdp.imapp.fix.Hack;

import nd.com.handwrite.ChatActivityWriting;

public class ScrawlFunction extends BaseBottomFunction {
    public ScrawlFunction() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_attach_scrawl);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_scrawl;
    }

    @Override
    public void onClick(Context context) {
        // A theme-wrapped or other non-Activity context makes the click do nothing, unlike items
        // that convert the context to an Activity first.
        if(context instanceof Activity){
            ChatActivityWriting.startWriting((Activity) context,null, 0,4098);
        }
    }

}
