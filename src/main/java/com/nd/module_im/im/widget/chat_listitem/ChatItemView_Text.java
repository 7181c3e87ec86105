/*
 * Shows one text message as a row in a chat list, in a send or receive layout chosen at
 * construction. setData hands the message to a BaseChatItemViewHelper, stores it as a tag on the
 * row, and passes it to a TextItemPresenter. The presenter-facing methods, setTextSpan and
 * setRealContent, write the prepared text into the message TextView. Long presses on links in the
 * text reach the outer long-click listener with this row as the view, and tapping the failed icon
 * resends the tagged message. reset stops any animation and releases the helper and presenter.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity_skin.ActivitySkinHelper;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.im.chatitem.animation.ChatItemContract;
import com.nd.module_im.im.chatitem.animation.MessageAnimation;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.MultiLanguageItemPresenter;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.TextItemPresenter;
import com.nd.module_im.viewInterface.chat.callback.ChatItemCallback;
import com.nd.module_im.viewInterface.chat.callback.ChatItemViewProvider;
import com.nd.module_im.viewInterface.chat.callback.ChatSessionListener;
import com.nd.module_im.viewInterface.chat.callback.HeadLongClickListener;
import com.nd.module_im.viewInterface.chat.callback.MultiCheckCallback;
import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.module_im.viewInterface.chat.longClick.template.BurnP2PMessageLongClickMenuTemplate;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

@SuppressLint("ViewConstructor")
public class ChatItemView_Text extends LinearLayout implements ChatItemContract, ChatItemHolder,
        MultiLanguageItemPresenter.View, TextItemPresenter.View, ChatItemCallback, ChatItemViewProvider, ChatSessionListener {
    /**
     * Outer listener given through setLongClickListener; it stays null until then, and link long
     * presses are ignored while it is null.
     */
    private View.OnLongClickListener longClickListener;

    //content
    protected TextView messageTextView;
    private RelativeLayout contentLayout;
    private ImageView headView;
    private TextItemPresenter presenter;
    /**
     * Raw message text cached by setMessageText(String) and read back through getTextContent; the
     * TextView itself is filled only through setRealContent.
     */
    private String textContent;
    private boolean isSend;
    private MessageAnimation msgAnimation;

    /**
     * Passed to the link movement method so that a long press on a link inside the text reports
     * this whole row, not the TextView, to the outer listener.
     */
    private View.OnLongClickListener innerLongClickListener = new View.OnLongClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListener != null) {
                v.setTag("onLongClick");
                longClickListener.onLongClick(ChatItemView_Text.this);
            }
            // Returns true even when no outer listener is set, so the long press is always
            // consumed.
            return true;
        }
    };
    protected BaseChatItemViewHelper viewHelper;

    public ChatItemView_Text(Context context, boolean isSend) {
        super(context);
        this.isSend = isSend;

        // The helper must exist before initViews, which registers the failed-icon click on it; the
        // presenter is built after the views because it drives them.
        viewHelper = createViewHelper(context, isSend);
        setMultiForwardInvisible(0);

        initViews();
        presenter = new TextItemPresenter(this, isSend);


        // A LinearLayout skips onDraw by default when it has no background; clearing that flag
        // lets onDraw paint the message animation.
        setWillNotDraw(false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @NonNull
    public BaseChatItemViewHelper createViewHelper(Context context, boolean isSend) {
        // The send flag picks the layout resource, so sent and received rows differ only in layout
        // while sharing all logic here.
        return new BaseChatItemViewHelper(context,
                isSend ? R.layout.im_chat_list_item_text_send : R.layout.im_chat_list_item_text_receive, this);
    }

    public void setMultiForwardInvisible(int flag) {
        viewHelper.setMultiCheckVisibility(flag);
    }

    public TextView getMessageTv() {
        return messageTextView;
    }

    public RelativeLayout getContentLn() {
        return contentLayout;
    }

    private void initViews() {
        messageTextView = (TextView) findViewById(R.id.tv_chatcontent_send);
        contentLayout = (RelativeLayout) findViewById(R.id.contact_ln);
        headView = (ImageView) findViewById(R.id.chat_item_head_iv);
        // The movement method keeps links in the text tappable and routes their long presses to
        // innerLongClickListener.
        LongClickLinkMovement linkMovement = new LongClickLinkMovement(innerLongClickListener);
        messageTextView.setMovementMethod(linkMovement);

        viewHelper.setFailedIconClick(new ResendClickListener());
    }

    @Override
    public void setData(@NonNull ISDPMessage message) {
        viewHelper.setData(message);
        // The message is stored under the TextView's id as the key, so ResendClickListener can
        // read it back later.
        setTag(R.id.tv_chatcontent_send, message);
        setMessageText(message);
    }

    @Override
    public void setMultiCheck(boolean checked, MultiCheckCallback callback) {
        viewHelper.setMultiCheck(checked, callback);
    }

    protected void setMessageText(ISDPMessage message) {
        presenter.setData(getContext(), message);
    }


    @Override
    public ISDPMessage getData() {
        return viewHelper.getMessage();
    }

    public View getView() {
        return this;
    }


    /**
     * 消息长按事件
     *
     * @param longClickListener
     */
    @Override
    public void setLongClickListener(OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
        // The same listener also covers long presses on the row outside the text.
        setOnLongClickListener(longClickListener);
    }

    @Override
    public void setChatItemHeadLongClick(HeadLongClickListener headLongClick) {
        viewHelper.setChatItemHeadLongClick(headLongClick);
    }

    @Override
    public void setHeadClickListener(BaseChatItemViewHelper.HeadClickListener headClick) {
        viewHelper.setHeadClickListener(headClick);
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate menuFactory) {

        //阅后即焚状态下返回
        if (getData().isBurn()) {
            menuFactory = new BurnP2PMessageLongClickMenuTemplate();
        }

        return menuFactory.createTextMenus(getData());
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Set by setMsgAnimationLifecycle; drawn after the normal content so the animation appears
        // on top.
        if (msgAnimation != null) {
            msgAnimation.draw(canvas);
        }
    }

    @Override
    public void reset() {
        //回收View
        if (msgAnimation != null) {
            // Stopping the animation first keeps a reused row from drawing an effect left over
            // from its previous message.
            msgAnimation.stop();
        }
        viewHelper.quitView();
        presenter.close();
    }

    @Override
    public void setTextSpan(SpannableString text, @ColorRes int textColorId) {
        int messageTextColor = ActivitySkinHelper.getSkinColor(getContext(), textColorId);
        // The span uses the TextView's text size in pixels, cut to an int; for example 15.7f
        // becomes 15.
        CommonUtils.appendSpan(getContext(), text, (int) messageTextView.getTextSize(),
                messageTextColor);
        setRealContent(text);
    }

    @Override
    public void setMessageText(String messageContent) {
        textContent = messageContent;

    }

    public String getTextContent() {
        return textContent;
    }

    @Override
    public void setRealContent(CharSequence text) {
        // Null or empty text returns early, so the TextView keeps whatever text it showed before.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        messageTextView.setText(text);
    }

    @Override
    public void setConversationId(String conversationId) {
        // The conversation id and send direction are handed to the helper for read-state handling.
        viewHelper.setMessageReadPresenter(conversationId, isSend);
    }

    @Override
    public void onSessionEnd() {
        viewHelper.enableDelayText();
    }

    @Override
    public boolean isDelayEnabled() {
        // Always true, so this row type always reports delay as enabled.
        return true;
    }

    @Override
    public void setMsgAnimationLifecycle(MessageAnimation animation) {
        msgAnimation = animation;
    }

    @Override
    public View getItemView() {
        return this;
    }

    @Override
    public View getMsgView() {
        return contentLayout;
    }

    @Override
    public View getAvatarView() {
        return headView;
    }

    private class ResendClickListener implements OnClickListener {
        private ResendClickListener() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View arg0) {
            // Reads the message stored by setData; before any setData call the tag is null, and
            // that null is passed on.
            ISDPMessage message = (ISDPMessage) getTag(R.id.tv_chatcontent_send);
            presenter.doReSend(message);
        }
    }


}
