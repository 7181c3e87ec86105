/*
 * Drives the file-assistant chat as a one-to-one presenter. initConversation fetches a P2P
 * conversation from the IM manager, sets the contact id, hides the flower button and runs the
 * post-init steps. Burn-after-reading, reporting and online status are turned off, and the contact
 * cache type is AGENT. The bottom menu adds file, writing, scrawl, net-disk, collection and
 * timed-message entries to video, camera and photo. The title comes from a string resource, and
 * the detail screen is opened with the file-assistant entity.
 */
package com.nd.module_im.im.presenter.impl;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.activity.FriendDetailActivity;
import com.nd.module_im.im.presenter.IChatFragmentPresenter;
import com.nd.module_im.im.presenter.IChatFragment_FileAssistantPresenter;
import com.nd.module_im.viewInterface.chat.bottom.BottomMenuBuilder;
import com.nd.module_im.viewInterface.chat.bottomMenu.DynamicFunction;
import com.nd.module_im.viewInterface.chat.bottomMenu.IChatBottomFactory;
import com.nd.sdp.im.common.utils.ParamUtils;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 文件助手单聊Presenter
 *
 */

public class ChatFragment_FileAssistantPresenter extends ChatFragment_P2PPresenter implements IChatFragment_FileAssistantPresenter {

    /**
     * Typed view reference, null until onViewAttached assigns it after the parent's attach.
     */
    private IChatFragment_FileAssistantPresenter.IView mView;

    @Override
    public void onViewAttached(IChatFragmentPresenter.IView view) {
        super.onViewAttached(view);
        ParamUtils.checkInstanceOf(view, IChatFragment_FileAssistantPresenter.IView.class,
                "ChatFragment_FileAssistantPresenter should bind IChatFragment_FileAssistantPresenter.IView.");
        mView = (IChatFragment_FileAssistantPresenter.IView) view;
    }

    @Override
    public void initConversation(String contactId) {
        mConversation = _IMManager.instance.getConversation(mContactId, EntityGroupType.P2P);
        mContactId = "281474976720003";
        // The flower button is hidden, and the post-init steps then run with the conversation and
        // id set above.
        mView.getBtnSendFlower().setVisibility(View.GONE);
        afterInitConversation();
    }

    @Override
    public boolean isBurnEnabled() {
        return false;
    }

    /**
     * Left empty, so the parent's user-info setup is replaced with nothing.
     */
    @Override
    protected void setUserInfoConfig() {

    }

    @Override
    protected int getBottomFunctionType() {
        return -1;
    }

    @Override
    protected DynamicFunction.DynamicClickListener getDynButtonClick() {
        return null;
    }

    @Override
    public boolean isSupportLift() {
        return false;
    }

    @Override
    public boolean showOnlineStatus() {
        return false;
    }

    @Override
    public ContactCacheType getContactCacheType() {
        return ContactCacheType.AGENT;
    }

    @Override
    public IChatBottomFactory getBottomMenusFactory() {
        // The builder is rebuilt on each call, so the net-disk and timed-message entries are tied
        // to the conversation passed in.
        return new IChatBottomFactory() {
            @NonNull
            @Override
            public List<IBottomFunction> getMenus(@NonNull IConversation conversation) {
                BottomMenuBuilder menuBuilder = new BottomMenuBuilder()
                        .enableSmallVideo()
                        .enableCamera(mView.getBottomView().getCameraAction())
                        .enablePhoto();

                menuBuilder.enableFile()
                        .enableWriting()
                        .enableScrawl()
                        .enableNetDisk(conversation)
                        .enableCollection()
                        .enableTimingMsg(conversation, true, true);
                return menuBuilder.build();
            }
        };
    }

    @Override
    public void gotoDetail() {
        // Without a conversation there is no id to pass, so a toast replaces the navigation.
        if (mConversation == null) {
            ToastUtils.display(mView.getHostActivity(), R.string.im_chat_conversation_init_id_fail);
            return;
        } else {
            Intent intent = new Intent(mView.getHostActivity(), FriendDetailActivity.class);
            // The extras carry the conversation id, contact id and name, false for the blacklist,
            // add-friend and concern options, and FILE_ASSISTANT as the message entity.
            intent.putExtra("CONVERSATION_ID", mConversation.getConversationId());
            intent.putExtra("FRIEND_ID", mContactId);
            intent.putExtra("CONVERSATION_NAME", toChatUsername);
            intent.putExtra("SHOW_ADD_BLACKLIST", false);
            intent.putExtra("SHOW_ADD_FRIEND", false);
            intent.putExtra("SHOW_CONCERN_SETTING", false);
            intent.putExtra("MESSAGE_ENTITY", MessageEntity.FILE_ASSISTANT);
            mView.jumpActivity(intent);
        }
    }

    @Override
    public void getChatName() {
        // Sets the name from a resource, then fills the title through getChatNameString.
        toChatUsername = mView.getHostActivity().getString(R.string.im_chat_file_assistant);
        mView.getTvTitle().setText(getChatNameString());
    }
}
