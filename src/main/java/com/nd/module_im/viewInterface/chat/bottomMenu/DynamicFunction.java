/*
 * Bottom-menu item built from a registered entry: icon and label are fixed at construction, and a
 * click hands the stored key and conversation to a shared listener. equals compares icon, label,
 * key and the listener's class, not the conversation or the listener instance. hashCode is the
 * same for every instance, so equal items always hash alike.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 实现动态bottom功能
 */

public class DynamicFunction extends BaseBottomFunction {
    private int appResId;
    private String label;
    private String key;
    private IConversation conversation;
    private DynamicClickListener clickListener;

    public DynamicFunction(int appResId, String label, String key,  IConversation conversation, DynamicClickListener clickListener) {
        this.appResId = appResId;
        this.label = label;
        this.key = key;
        this.conversation = conversation;
        this.clickListener = clickListener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public String getLabel(Context context) {
        // The stored label is returned as is; the context is ignored.
        return label;
    }

    @Override
    public int getAppResId() {
        return appResId;
    }

    @Override
    public void onClick(Context context) {
        // The listener decides what the key means; this item only forwards the key together with
        // its conversation.
        clickListener.onClick2(context, key, conversation);
    }


    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof DynamicFunction)) {
            return false;
        } else {
            // Two items built from the same entry for different conversations compare equal,
            // provided their listeners share a class.
            return ((DynamicFunction) o).appResId == appResId
                    && ((DynamicFunction) o).label.equals(label)
                    &&((DynamicFunction) o).key.equals(key)
                    && clickListener.getClass() == ((DynamicFunction) o).clickListener.getClass();
        }
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode();
    }

    /**
     * 获取注册时候的Key
     */
    public String getKey(){
        return key;
    }


    /**
     * One listener receives the key of whichever item was clicked, so a single implementation can
     * serve many entries.
     */
    public interface DynamicClickListener {
        void onClick2(Context context, String key, IConversation iConversation);
    }
}
