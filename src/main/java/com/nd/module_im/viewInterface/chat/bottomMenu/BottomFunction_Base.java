/*
 * Gives bottom menu entries no-op defaults for adding extra views and for conversation start-up,
 * so subclasses supply only label, icon and click handling.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.widget.RelativeLayout;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;

/**
 * IM - 底部栏默认实现
 */
public abstract class BottomFunction_Base implements IBottomFunction {

    // 默认不向父布局添加额外视图
    @Override
    public void addSelfToParentView(Context context, RelativeLayout parent, RelativeLayout subParent) {

    }

    @Override
    public void onConversationInited(String convID, String chatterUri) {
        
    }
}
