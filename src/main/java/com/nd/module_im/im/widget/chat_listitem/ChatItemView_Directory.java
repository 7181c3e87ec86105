/*
 * Chat row for a directory message. A BaseChatItemViewHelper, built with the send or receive
 * layout, handles the shared parts: message data, read state, head clicks, multi-check and
 * teardown. A DirectoryPresenter gets the same message in setData, answers through
 * setDirectoryName and handles taps on the contact area. The row also hosts a message animation,
 * which onDraw paints over the content.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.im.animation.lifecycle.MessageAnimation;
import com.nd.module_im.im.animation.lifecycle.MsgAnimationLifecycle_Holder;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.DirectoryPresenter;
import com.nd.module_im.viewInterface.chat.callback.ChatItemCallback;
import com.nd.module_im.viewInterface.chat.callback.ChatItemHolder;
import com.nd.module_im.viewInterface.chat.callback.ChatSessionListener;
import com.nd.module_im.viewInterface.chat.callback.HeadLongClickListener;
import com.nd.module_im.viewInterface.chat.callback.MultiCheckCallback;
import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.module_im.viewInterface.chat.longClick.template.BurnP2PMessageLongClickMenuTemplate;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class ChatItemView_Directory extends LinearLayout implements MsgAnimationLifecycle_Holder, ChatItemContractHolder,
        DirectoryPresenter.IView, ChatItemCallback, ChatItemHolder, ChatSessionListener {
    private BaseChatItemViewHelper helper;
    private boolean sendMode;

    private TextView nameView;
    private RelativeLayout contactLayout;
    private DirectoryPresenter presenter;
    private ImageView avatarView;

    /**
     * Set from outside through setMsgAnimationLifecycle. Null means there is no animation to draw
     * or cancel.
     */
    private MessageAnimation animationLifecycle;

    public ChatItemView_Directory(Context context, boolean sendMode) {
        super(context);
        this.sendMode = sendMode;
        initView(context, sendMode);
        initPresenter();
        // LinearLayout skips onDraw by default. This turns drawing on so the animation gets
        // painted.
        setWillNotDraw(false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initPresenter() {
        presenter = new DirectoryPresenter(this);
    }

    private void initView(Context context, boolean sendMode) {
        int layoutRes = sendMode ? R.layout.im_chat_list_item_directory_send : R.layout.im_chat_list_item_directory_receive;
        // Built before the lookups below, which read ids from the chosen send or receive layout.
        helper = new BaseChatItemViewHelper(context, layoutRes, this);
        nameView = (TextView) findViewById(R.id.tv_directory_name);
        contactLayout = (RelativeLayout) findViewById(R.id.contact_ln);
        avatarView = (ImageView) findViewById(R.id.chat_item_head_iv);
        contactLayout.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                presenter.doOnItemClick(v.getContext());
            }
        });
    }

    @Override
    public void setConversationId(String conversationId) {
        // Passes the direction stored in the constructor along with the conversation id.
        helper.setMessageReadPresenter(conversationId, sendMode);
    }

    @Override
    public void onSessionEnd() {
        helper.enableDelayText();
    }

    @Override
    public void setMultiCheckMode(boolean multiMode, MultiCheckCallback multiCheckCallback) {
        helper.setMultiCheck(multiMode, multiCheckCallback);
    }

    @Override
    public void setData(@NonNull ISDPMessage message) {
        // The helper and the presenter both get the message, and getData later reads it back from
        // the helper.
        helper.setData(message);
        presenter.setData(message);
    }

    @Override
    public ISDPMessage getData() {
        return helper.getMessage();
    }

    public View getView() {
        return this;
    }

    @Override
    public void setLongClickListener(View.OnLongClickListener listener) {
        contactLayout.setOnLongClickListener(listener);
        // Tags the content area with this row, so a listener called with contactLayout can reach
        // the row through getTag.
        contactLayout.setTag(this);
        this.setOnLongClickListener(listener);
    }

    @Override
    public void setChatItemHeadLongClick(HeadLongClickListener headLongClick) {
        helper.setChatItemHeadLongClick(headLongClick);
    }

    @Override
    public void setHeadClickListener(BaseChatItemViewHelper.HeadClickListener l) {
        helper.setHeadClickListener(l);
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate menuTemplate) {
        ISDPMessage message = getData();
        // Messages flagged isBurn ignore the caller's template and always use the burn template's
        // directory menus.
        if (message.isBurn()) {
            menuTemplate = new BurnP2PMessageLongClickMenuTemplate();
        }
        return menuTemplate.createDirectoryMenus(getData());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw, so the animation lies over the row's own drawing.
        if (animationLifecycle != null) {
            animationLifecycle.draw(canvas);
        }
    }

    @Override
    public void reset() {
        if (animationLifecycle != null) {
            // Stops a running animation before the helper leaves the view.
            animationLifecycle.cancel();
        }
        helper.quitView();
    }

    @Override
    public boolean isMsgAnimationEnabled() {
        // Always true, so this row always takes part in message animations.
        return true;
    }

    @Override
    public void setMsgAnimationLifecycle(MessageAnimation animationLifecycle) {
        this.animationLifecycle = animationLifecycle;
    }

    @Override
    public View getItemView() {
        return this;
    }

    @Override
    public View getMsgView() {
        // The contact area is what the animation treats as the message view.
        return contactLayout;
    }

    @Override
    public View getAvatarView() {
        return avatarView;
    }

    @Override
    public void setDirectoryName(String name) {
        nameView.setText(name);
    }
}
