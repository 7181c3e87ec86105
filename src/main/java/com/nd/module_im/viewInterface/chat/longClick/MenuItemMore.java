/*
 * Adds a long-press "more" entry that switches the chat list into multi-select mode through a
 * MultiCheckCallback supplied by the owner. Once the base class allows the click, openMultiCheck
 * runs only when the context is an Activity and a callback has been set. In any other case the
 * click has no effect.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.app.Activity;
import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.viewInterface.chat.callback.MultiCheckCallback;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 多选消息功能
 */
public class MenuItemMore extends MenuItemQuitUserCheck {
    public MenuItemMore() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_item_menu_more);
    }

    /**
     * Stays null until setMultiCallback is called, and clicks before then are ignored.
     */
    private MultiCheckCallback mCallback;

    /**
     * 设置回调接口
     * @param callback MultiCheckCallback
     */
    public void setMultiCallback(MultiCheckCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void doOnAllowClick(Context context, ISDPMessage chatService) {
        if (context instanceof Activity && mCallback != null) {
            mCallback.openMultiCheck();
        }
    }

    @Override
    public int getIConResId() {
        return R.drawable.chat_popup_longpress_button_multiple;
    }

    /**
     * Every MenuItemMore instance compares equal, so a set or list lookup of menu items treats
     * them as one entry. hashCode uses the class name so that equal instances hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if(o!=null&&o instanceof MenuItemMore){
            return true;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return this.getClass().getName().hashCode();
    }
}
