/*
 * Defines the contract between the IM chat fragment and its presenter. The nested IView gives the
 * presenter the fragment's arguments, widgets, adapter, layout manager and host activity. The
 * presenter methods cover conversation setup, message loading, sending, receiving, deleting,
 * recalling, multi-select, drafts and the effect text. Loading is reactive: getMessagesObservable
 * yields an rx Observable of a message list for a conversation and an anchor message, and
 * afterGetMessage hands the finished list back with its conversation. Incoming changes arrive in
 * batches of MessageOperation values, each pairing one message with the kind of change it
 * underwent.
 */
package com.nd.module_im.im.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.helper.MultiAudioPlayerHelper;
import com.nd.module_im.im.theme.ChatThemeType;
import com.nd.module_im.im.adapter.SDPMessageAdapter;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.widget.ResizeRelativeLayout;
import com.nd.module_im.im.widget.popView.ChatPopNewMessage;
import com.nd.module_im.viewInterface.chat.bottomMenu.IChatBottomFactory;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * IM聊天页面Presenter
 *
 */
public interface IChatFragmentPresenter {


    /**
     * Implemented by the chat screen so the presenter reaches widgets, the adapter, the audio
     * helper and navigation through one attached reference instead of holding views itself.
     */
    interface IView {

        Bundle getFragmentArguments();

        RecyclerView getRvMessages();

        /**
         * Builds the message adapter from the given list, bound to the given conversation.
         */
        void initAdapter(List<ISDPMessage> sdpMessageList, IConversation conversation);

        FragmentActivity getHostActivity();

        void jumpActivity(Intent intent);

        /**
         * Starts the intent so that its result comes back under requestCode.
         */
        void jumpActivityForResult(Intent intent, int requestCode);

        ResizeRelativeLayout getRootView();

        TextView getTvTitle();

        LinearLayoutManager getLayoutManager();

        SDPMessageAdapter getAdapter();

        ViewGroup getAnimationContainer();

        ChatFragment.TipOperator getTipOperator();

        ChatPopNewMessage get_tv_new_message();

        boolean IsPause();

        View.OnClickListener getOnTextClick();

        List<IChatTopMenu> genTopMenus();

        RecyclerView.OnScrollListener getOnGetMoreScrollListener();

        /**
         * Given the index of the last visible row, reports whether the new-message pop-up should
         * be shown.
         */
        boolean checkShowPopMessage(int lastVisibleItem);

        MultiAudioPlayerHelper getMultiAudioPlayerHelper();

        boolean cancelMultiCheckView();

        void setMultiCheckOpenView();

        void doCheckTip();

        @DrawableRes
        int getGotoDetailIconRes();

        ChatThemeType getChatThemeType();

        void setBtnUnEnable();


        /**
         * 恢复消息提醒
         * @param isNoDisturb 是否免打扰
         */
        void resetNoDisturb(boolean isNoDisturb);

        void initMultiAudioPlayerHelper(List<ISDPMessage> list);
    }

    /**
     * 添加View
     */
    void onViewAttached(IView view);

    /**
     * 释放View
     */
    void onViewDetached();

    /**
     * 初始化参数
     */
    void initArguments(Bundle arguments);

    /**
     * 初始化会话
     */
    void initConversation(String contactId);

    /**
     * 检查会话信息
     */
    void checkConversation();

    /**
     * 会话初始化后的操作
     */
    void afterInitConversation();

    /**
     * 获取未读消息数
     */
    int getUnreadMessageAmount();

    /**
     * 设置全部已读
     */
    void setAllMessageRead();

    /**
     * Returns a source of messages for the conversation, positioned by anchorMessage; each
     * implementation decides the query, the ordering and the time dividers.
     */
    @NonNull
    Observable<List<ISDPMessage>> getMessagesObservable(@NonNull IConversation finalConversation, ISDPMessage anchorMessage);

    /**
     * 获取消息后的操作
     */
    void afterGetMessages();

    /**
     * 获取会话
     */
    IConversation getConversation();

    /**
     * 获取消息
     */

    List<ISDPMessage> getSdpMessages();

    /**
     * 刷新整个消息
     */

    void afterGetMessage(IConversation conversation, List<ISDPMessage> messages);

    /**
     * 活动结束动作
     */
    void onFinished();

    void onDestroy();

    /**
     * Takes a batch so several changes of different kinds can be applied in one pass; each entry's
     * operation says how its message is treated.
     */
    void doReceiveMessage(List<MessageOperation> messageOperations);

    /**
     * 更新消息状态
     */
    void doSendMessage(ISDPMessage message);

    /**
     * Pairs a message with the change it underwent; both fields are public and are set by the
     * constructor.
     */
    class MessageOperation {
        public ISDPMessage message;
        public MsgOperType operation;

        public MessageOperation(ISDPMessage message, MsgOperType operation) {
            this.message = message;
            this.operation = operation;
        }
    }
    /**
     * The kinds of change: newly received, status updated, deleted, sent or recalled.
     */
    enum MsgOperType {
        receive, status_change, delete, send, recalled
    }

    /**
    * 获取聊天名称
    */
   void getChatName();

    /**
     * 跳转到详情
     */

    void gotoDetail();

    /**
     * 是否支持举报
     */

    boolean isSupportLift();

    /**
     * 联系人类型
     */

    ContactCacheType getContactCacheType();

    /**
     * 组合按钮
     */

    IChatBottomFactory getBottomMenusFactory();

    /**
     * 更新消息窗口
     */
    void updateEffectText(ISDPMessage message);

    /**
     * 恢复消息窗口
     */
    void clearEffectText();

    /**
     * 功能选项点击
     */

    void doOnTopMenuItemClicked(IChatTopMenu chatTopMenu);

    /**
     * 删除消息
     */

    void doDeleteMessage(ISDPMessage message);


    /**
     * 离开聊天保存草稿
     */
    void saveDraft(String draftKey);

    void sendMessage(ISDPMessage sdpMessage);

    CharSequence getChatNameString();

    String getContactId();

    boolean specialProcess(ISDPMessage msg);

    void showForbiddenString();

    boolean isValidUploadPath(String photoPath);

    int getEmotionType();

    void doRecallMessage(ISDPMessage msg);

    void doOnMultiForwardClicked();

    List<ISDPMessage> getMultiCheckList();

    void setMultiCheckList(List<ISDPMessage> multiCheckList);

    void deleteMultiCheckMessages();

    void doOnMultiForward2EmailClicked();

    Observable<ISDPMessage> getNeedEffectTextMessage();

    void setUnreadMessageAmount(int unreadLocalAmount);

    void doOnGetMoreScrollStateChanged(int newState);

}
