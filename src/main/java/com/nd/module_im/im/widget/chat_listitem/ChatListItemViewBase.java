/*
 * Base row for a chat message list. It looks up the views of a layout that a subclass has already
 * inflated, and on each setData it resets the send and receive panes. It then shows the pane that
 * matches the sender, with the sender's name for others' group messages, and the sender's avatar.
 * Avatar taps log an event and open the sender through the avatar manager. A long press on another
 * user's head in a group chat passes their name to a registered callback.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.util.PhotoViewExtraDownloader;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.sdp.android.common.res.StyleUtils;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 聊天窗口ListItem基类
 */
public abstract class ChatListItemViewBase extends LinearLayout implements IChatListItem {
    public static final int PERCENT = 100;
    protected MessageTimeDivider mMessageTimeDivider;
    protected LinearLayout mLSend;
    protected RelativeLayout mRecevieRl;
    protected LinearLayout mLReceive;
    protected ImageView mImgChatterHead;
    protected ImageView mImgMyHead;
    protected ImageView mFailSend;
    protected ProgressBar mPbSend;
    protected TextView mProgressSend;
    protected ISDPMessage mMessage;
    protected LinearLayout mSendRl;
    protected PhotoViewExtraDownloader mPhotoViewExtraDownloader;
    protected MessageTimeView messageTimeView;
    private TextView tvName;
    private IChatItemHeadLongClick mIChatItemHeadLongClick;

    /**
     * initView is called here, before a subclass constructor body or its field initializers have
     * run, so overrides must not depend on them.
     */
    public ChatListItemViewBase(Context context) {
        super(context);
        initView(context);
    }


    /**
     * Finds nothing unless the layout was inflated first. mImgMyHead is null-checked, but the
     * layout must contain the receive avatar and the other views used in setData.
     */
    protected void initView(Context context) {
        messageTimeView = (MessageTimeView) findViewById(R.id.messageTimeView);
        mRecevieRl = (RelativeLayout) findViewById(R.id.msg_receive);
        mSendRl = (LinearLayout) findViewById(R.id.msg_send);
        mLSend = (LinearLayout) findViewById(R.id.llMy);
        tvName = (TextView) findViewById(R.id.tvName);
        mLReceive = (LinearLayout) findViewById(R.id.llContact);
        mImgChatterHead = (ImageView) findViewById(R.id.iv_userhead_receive);
        mImgMyHead = (ImageView) findViewById(R.id.iv_userhead_send);
        mFailSend = (ImageView) findViewById(R.id.msg_status_send);
        mPbSend = (ProgressBar) findViewById(R.id.pb_sending);
        mProgressSend = (TextView) findViewById(R.id.progress_send);
        if (mImgMyHead != null) {
            mImgMyHead.setOnClickListener(clickHead);
        }
        mImgChatterHead.setOnClickListener(clickHead);
        mImgChatterHead.setOnLongClickListener(longClickHead);

        mMessageTimeDivider = (MessageTimeDivider) findViewById(R.id.timeDivider);

    }


    @Override
    public void setData(final ISDPMessage message) {
        // A null message leaves the previous message and views unchanged.
        if (null == message) {
            return;
        }
        mMessage = message;

        mMessageTimeDivider.setData(message);

        //默认隐藏所有内容层
        mSendRl.setVisibility(GONE);
        mRecevieRl.setVisibility(GONE);
        // Rows are recycled, so the panes and send indicators are hidden before each bind;
        // setMessageStatus reveals only what the new status needs.
        mFailSend.setVisibility(GONE);
        mPbSend.setVisibility(GONE);
        mProgressSend.setVisibility(GONE);

        // 设置时间布局
        messageTimeView.setData(message);

        // The name is hidden by default and shown only for group messages from others.
        unShowName();

        // Done for both directions; which of the two views gets the image is decided by the
        // helper.
        MessageUtils.showMessageSenderAvatar(message, mImgMyHead, mImgChatterHead);

        // Exactly one pane stays visible: send for this user's messages, receive for everyone
        // else's.
        if (message.isFromSelf()) {
            // 显示自己发的消息的布局
            mSendRl.setVisibility(VISIBLE);
        } else {
            //显示对方发的消息的布局
            if(MessageUtils.isGroupMessage(message)){
                showName(message);
            }
                mRecevieRl.setVisibility(VISIBLE);
        }

    }

    /**
     * 设置消息状态
     *
     * @param message
     */
    protected void setMessageStatus(ISDPMessage message) {
        // Only SEND_SENDING shows the spinner, and only SEND_FAIL or SEND_FORBIDDEN show the fail
        // icon. Every other status keeps them hidden as setData left them.
        if(null == message || null == message.getStatus()){
            return;
        }

        switch (message.getStatus()) {
            case SEND_SENDING:
                mPbSend.setVisibility(VISIBLE);
                break;
            case SEND_FAIL:
                mFailSend.setVisibility(VISIBLE);
                break;
            case SEND_FORBIDDEN:
                mFailSend.setVisibility(VISIBLE);

            default:
                break;
        }
    }

    /**
     * 头像点击事件
     */
    private View.OnClickListener clickHead = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The view id chooses the analytics label only. Both heads open the profile of the
            // message's sender.
            if (v.getId() == R.id.iv_userhead_send) {
                EventAspect.triggerEvent("IM_talk_news", "我的主页");
            } else {
                EventAspect.triggerEvent("IM_talk_news", "TA的主页");
            }

            MessageEntity entity = MessageUtils.getMessageSenderEntity(mMessage);
            AvatarManger.instance.clickAvatar(entity, mMessage.getSender(), getContext());
        }
    };

    /**
     * 头像长按事件
     */
    private View.OnLongClickListener longClickHead = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // Returns true only when the press is handled, that is, on a group message with a
            // callback set. Otherwise the press is not consumed.
            boolean result = false;
            if (mMessage != null && MessageUtils.isGroupMessage(mMessage) && mIChatItemHeadLongClick != null) {
                String userName = NameCache.instance.getName(getContext(), mMessage.getSender());
                mIChatItemHeadLongClick.onChatItemHeadLongClick(userName);
                result = true;
            }
            return result;
        }
    };

    /**
     * The listener is ignored and never stored.
     */
    @Override
    public void setLongClickListener(OnLongClickListener listener) {
        //预留钩子
    }


    private void unShowName() {
        if (tvName != null) {
            tvName.setVisibility(GONE);
        }
    }

    private void showName(ISDPMessage pMessage) {
        if (tvName != null) {
            tvName.setVisibility(VISIBLE);
            String name = NameCache.instance.getName(getContext(),pMessage.getSender());
            tvName.setText(name);
        }
    }

    @Override
    public ISDPMessage getData() {
        return mMessage;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * 设置聊天Item头像长按
     */
    @Override
    public void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick) {
        mIChatItemHeadLongClick = iChatItemHeadLongClick;
    }

    /**
     * Gives subclasses the same themed inflater that the module's theme style sets up.
     */
    @NonNull
    protected LayoutInflater getLayoutInflater(Context context) {
        return StyleUtils.getThemeInflater(context, R.style.im_chat_IMModuleTheme);
    }

    /**
     * 设置大图下载器
     *
     * @param photoViewExtraDownloader
     */
    public void setPhotoViewExtraDownloader(PhotoViewExtraDownloader photoViewExtraDownloader) {
        // Stored for subclasses; this class never reads it.
        mPhotoViewExtraDownloader = photoViewExtraDownloader;
    }

}
