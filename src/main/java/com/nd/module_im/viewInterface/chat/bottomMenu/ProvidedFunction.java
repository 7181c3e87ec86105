/*
 * Bottom-menu item for an icon offered by a service provider. The icon and label come from
 * resource ids, and a click forwards the key and conversation to the listener. Unlike
 * DynamicFunction, the label is resolved through the context each time it is read, and a missing
 * listener is logged rather than called.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 用于底下展示服务提供得图标
 */

public class ProvidedFunction extends BaseBottomFunction {
    private String title;
    private int appResId;
    private int labelResId;
    private String key;
    private IConversation conversation;
    private DynamicFunction.DynamicClickListener clickListener;

    public ProvidedFunction(String title, int appResId, int labelResId, String key, IConversation conversation, DynamicFunction.DynamicClickListener clickListener) {
        this.title = title;
        this.appResId = appResId;
        this.labelResId = labelResId;
        this.key = key;
        this.conversation = conversation;
        this.clickListener = clickListener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public String getLabel(Context context) {
        // labelResId must name a string resource available in this context, or getString throws.
        return context.getString(labelResId);

    }

    @Override
    public int getAppResId() {
        return appResId;
    }

    @Override
    public void onClick(Context context) {
        // With a null listener the click only writes an error log entry.
        if (clickListener == null) {
            Logger.e("BottomFunction_FromProvider", "mTypeClickListener is null");
        } else {
            clickListener.onClick2(context, key, conversation);
        }
    }

    /**
     * 获取注册时候的Key
     */
    public String getKey(){
        return key;
    }


}
