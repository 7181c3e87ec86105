/*
 * Builds the chat bottom menu for burn-after-reading chats: small video, camera, photo and a burn
 * toggle. The conversation argument is not used. The camera entry takes its action from the bottom
 * view, and the burn entry gets the manager's toggle action plus the burn state read at build
 * time, so its label only changes when getMenus runs again.
 */
package com.nd.module_im.viewInterface.burn;

import android.support.annotation.NonNull;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.im.widget.chat_bottom.ChatBottomView;
import com.nd.module_im.viewInterface.chat.bottom.BottomMenuBuilder;
import com.nd.module_im.viewInterface.chat.bottomMenu.IChatBottomFactory;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * IM - 阅后即焚底部栏
 */
public class BurnBottomFactory implements IChatBottomFactory {

    private ChatBottomView mBottomView;
    private IBurnModeManager mBurnModeManager;

    public BurnBottomFactory(ChatBottomView bottomView, IBurnModeManager burnModeManager) {
        mBottomView = bottomView;
        mBurnModeManager = burnModeManager;
    }

    @NonNull
    @Override
    public List<IBottomFunction> getMenus(IConversation iConversation) {
        return new BottomMenuBuilder()
                .enableSmallVideo()
                .enableCamera(mBottomView.getCameraAction())
                .enablePhoto()
                .enableBurn(mBurnModeManager.switchBurn(), mBurnModeManager.isBurn())
                .build();
    }
}
