/*
 * Bottom menu entry built from dynamically registered data: label, icon and URI come from the
 * constructor, and a click passes the URI and the conversation to the listener, which decides what
 * to open.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * IM - 聊天底部菜单
 */
public class BottomFunction_DynChatInput extends BottomFunction_Base {

    private int mIcon;
    private String mName;
    private String mUri;
    private IConversation mConversation;
    private TypeClickListener mTypeClickListener;

    public BottomFunction_DynChatInput(int icon, String name, String uri, IConversation conversation, TypeClickListener typeClickListener) {
        mIcon = icon;
        mName = name;
        mUri = uri;
        mConversation = conversation;
        mTypeClickListener = typeClickListener;
    }

    @Override
    public String getLabel(Context ctx) {
        return mName;
    }

    @Override
    public int getAppResId() {
        return mIcon;
    }

    @Override
    public void onClick(Context context) {
        mTypeClickListener.onClick(context, mUri, mConversation);
    }

    /**
     * Equal when icon, name and URI match and the listeners are of the same class; the
     * conversation and the listener instance are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof BottomFunction_DynChatInput) {
            BottomFunction_DynChatInput menu = (BottomFunction_DynChatInput) o;
            return menu.mIcon == this.mIcon
                    && menu.mName.equals(this.mName)
                    && menu.mUri.equals(this.mUri)
                    && this.mTypeClickListener.getClass() == ((BottomFunction_DynChatInput) o).mTypeClickListener.getClass();
        }

        return false;
    }

    /**
     * One hash for every instance keeps it consistent with equals; hash sets then separate entries
     * by equals alone.
     */
    @Override
    public int hashCode() {
        return getClass().getName().hashCode();
    }

    public interface TypeClickListener {
        void onClick(Context ctx, String uri, IConversation conversation);
    }
}
