/*
 * Shows a message that bundles several forwarded messages as one bubble, with a title, an
 * emoticon-decoded summary and an optional thumbnail, in a send or receive layout chosen at
 * construction. BaseChatItemViewHelper holds the current message and the shared item behaviour.
 * The tap and resend handlers read the message back from the helper, so setData must come first.
 * Tapping the bubble opens MultiForwardMsgActivity for the bundle, and the failed icon resends it
 * through its conversation. An optional MessageAnimation is drawn in onDraw and stopped in reset.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.AvatarSizeConfig;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.activity.MultiForwardMsgActivity;
import com.nd.module_im.im.animation.message.ChatItemContract;
import com.nd.module_im.im.animation.message.MessageAnimation;
import com.nd.module_im.im.util.ImMessageUtils;
import com.nd.module_im.im.viewmodel.MultiForwardMenuHost;
import com.nd.module_im.im.widget.ChatImageLoader;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.viewInterface.chat.callback.ChatItemCallback;
import com.nd.module_im.viewInterface.chat.callback.ChatListItem;
import com.nd.module_im.viewInterface.chat.callback.ChatSessionListener;
import com.nd.module_im.viewInterface.chat.callback.HeadLongClickListener;
import com.nd.module_im.viewInterface.chat.callback.MultiCheckCallback;
import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.IAssociateMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 多条消息转发消息ItemView
 */
public class ChatItemView_MultiForward extends LinearLayout
        implements View.OnClickListener, ChatItemContract, ChatItemHolder,
        ChatItemCallback, ChatListItem,
        ChatSessionListener {

    private TextView titleView;
    private TextView contentView;
    private ImageView imageView;
    private View contactLayout;
    private ImageView headImage;

    /**
     * Created once in the constructor; it is where every handler here gets the current message.
     */
    private final BaseChatItemViewHelper itemHelper;
    private MessageAnimation msgAnimation;

    /**
     * Chooses the layout and tells the read-state presenter the message direction.
     */
    private boolean isSend;

    public ChatItemView_MultiForward(Context context, boolean isSend) {
        super(context);
        this.isSend = isSend;

        itemHelper = new BaseChatItemViewHelper(
                context,
                isSend ?
                        R.layout.im_chat_list_item_multi_forward_send :
                        R.layout.im_chat_list_item_multi_forward_receive,
                this
        );
        // Called before initViews; it goes through the helper rather than the widgets looked up
        // there.
        itemHelper.setMultiCheckVisibility(View.VISIBLE);

        initViews();
        // Needed for onDraw to run at all, because ViewGroups skip it by default.
        setWillNotDraw(false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_multi_forward_title);
        contentView = (TextView) findViewById(R.id.tv_multi_forward_content);
        contactLayout = findViewById(R.id.contact_ln);
        headImage = (ImageView) findViewById(R.id.chat_item_head_iv);
        imageView = (ImageView) findViewById(R.id.ivImage);

        itemHelper.setFailedIconClick(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                ISDPMessage message = itemHelper.getMessage();
                // Messages in this view are assumed to be IAssociateMessage; the cast throws for
                // any other type.
                IAssociateMessage associate = (IAssociateMessage) message;
                // An invalid bundle is not resent; a toast tells the user it could not be found.
                if (!associate.isValid()) {
                    ToastUtils.display(
                            getContext(), R.string.im_chat_multi_forward_not_found_tip
                    );
                    return;
                }
                // The conversation is looked up by the message's own conversation id; when none is
                // returned, the click does nothing.
                IConversation conversation = _IMManager.instance.
                        getConversation(message.getConversationId());
                if (conversation != null) {
                    // Resends the same message object rather than building a new one.
                    conversation.sendMessage(message);
                }
            }
        });

        // This item is its own click listener for the bubble; see onClick.
        contactLayout.setOnClickListener(this);
    }

    @Override
    public void setData(@NonNull ISDPMessage message) {
        itemHelper.setData(message);
        // Makes the same IAssociateMessage assumption as the resend handler.
        IAssociateMessage associate = (IAssociateMessage) message;

        // 设置标题信息
        titleView.setText(associate.getTitle());

        // 设置消息内容
        int textsize = (int) contentView.getTextSize();
        String content = associate.getSummary();
        // An empty summary clears the text, so a recycled item does not keep the previous
        // message's summary.
        if (!TextUtils.isEmpty(content)) {
            // Emoticons are sized to the content text size in pixels, used for both width and
            // height.
            CharSequence cs = EmotionManager.getInstance().decode(content, textsize, textsize);
            contentView.setText(cs);
        } else {
            contentView.setText(null);
        }

        // 设置图片信息
        IPictureFile img = associate.getImg();
        if (img == null) {
            imageView.setVisibility(GONE);
        } else {
            String url;
            if (!TextUtils.isEmpty(img.getUrl())) {
                url = ImMessageUtils.getPictureUrl(img, AvatarSizeConfig.thumbnailSize);
            } else {
                url = "file://" + img.getPath();
            }
            if (!TextUtils.isEmpty(url)) {
                ChatImageLoader.displayImage(
                        imageView, url, IMGlobalVariable.chatDisplayOptions
                );
                imageView.setVisibility(VISIBLE);
            } else {
                imageView.setVisibility(GONE);
            }
        }
    }

    @Override
    public ISDPMessage getData() {
        return itemHelper.getMessage();
    }

    public View getView() {
        return this;
    }

    @Override
    public void setLongClickListener(OnLongClickListener listener) {
        // Only the bubble gets the long-click listener; the item itself and the bubble's tag are
        // left unchanged.
        contactLayout.setOnLongClickListener(listener);
    }

    @Override
    public void setChatItemHeadLongClick(HeadLongClickListener listener) {
        itemHelper.setChatItemHeadLongClick(listener);
    }

    @Override
    public void setHeadClickListener(BaseChatItemViewHelper.HeadClickListener listener) {
        itemHelper.setHeadClickListener(listener);
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate template) {
        // Menus come from the template's multi-forward factory for the current message.
        return template.createMultiForwardMenus(getData());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (msgAnimation != null) {
            msgAnimation.draw(canvas);
        }
    }

    @Override
    public void reset() {
        // Stops any running animation before the helper's quitView.
        if (msgAnimation != null) {
            msgAnimation.stop();
        }
        itemHelper.quitView();
    }

    @Override
    public void setConversationId(String conversationId) {
        itemHelper.setMessageReadPresenter(conversationId, isSend);
    }

    @Override
    public void setMultiCheck(boolean isMultiCheck, MultiCheckCallback cb) {
        itemHelper.setMultiCheck(isMultiCheck, cb);
    }

    @Override
    public void onClick(View view) {
        IAssociateMessage message = (IAssociateMessage) itemHelper.getMessage();

        boolean enableMenu = false;
        // The view's context may be a theme wrapper, so it is unwrapped to reach the hosting
        // activity.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(view.getContext());
        // Menus in the opened screen are enabled only when the host implements
        // MultiForwardMenuHost and returns true; any other activity gets false.
        if (activity instanceof MultiForwardMenuHost) {
            enableMenu = ((MultiForwardMenuHost) activity).enableMultMsgActivityMenu();
        }
        MultiForwardMsgActivity.start(view.getContext(), message.getTitle(), message, enableMenu);
    }

    @Override
    public void onSessionEnd() {
        itemHelper.enableDelayText();
    }

    @Override
    public boolean isSupportMultiCheck() {
        // Agrees with the multi-check control made visible in the constructor.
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
        return contactLayout;
    }

    @Override
    public View getAvatarView() {
        return headImage;
    }
}
