/*
 * Renders one link message in the chat list as a bubble with icon, title, summary text and source,
 * using a send or receive layout chosen at construction. A BaseChatItemViewHelper holds the
 * current message and the shared item behaviour: head clicks, multi-check, read state and the
 * failed icon. A LinkItemPresenter, built with this view as its LinkItemPresenter.View, receives
 * the link message and the content text size and has the display callbacks that fill the widgets.
 * setData has to run before the clicks are useful: it wires the bubble tap that opens the link and
 * stores the message as a tag that the failed-icon resend reads back.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.utils.WebViewManager;
import com.nd.module_im.im.animation.message.ChatItemContract;
import com.nd.module_im.im.animation.message.MessageAnimation;
import com.nd.module_im.im.widget.ChatImageLoader;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.LinkItemPresenter;
import com.nd.module_im.viewInterface.chat.callback.ChatItemCallback;
import com.nd.module_im.viewInterface.chat.callback.ChatListItem;
import com.nd.module_im.viewInterface.chat.callback.ChatSessionListener;
import com.nd.module_im.viewInterface.chat.callback.HeadLongClickListener;
import com.nd.module_im.viewInterface.chat.callback.MultiCheckCallback;
import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.sdp.android.common.urlfactory.image.ImageUrlFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.im.messageImpl.LinkMessageImpl;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.im.message.ILinkMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 链接消息Item View.
 */
@SuppressLint("ViewConstructor")
public class ChatItemView_Link extends LinearLayout
        implements ChatItemContract, ChatItemHolder, LinkItemPresenter.View, ChatItemCallback,
        ChatListItem, ChatSessionListener {

    private ImageView linkIcon;
    private TextView linkTitle;
    private TextView linkContent;
    private TextView linkFrom;
    private RelativeLayout contactLayout;
    private ImageView headImage;
    /**
     * Selects the send or receive layout, and is passed to the read-state presenter in
     * setConversationId as the message direction.
     */
    private boolean isSend;

    private BaseChatItemViewHelper itemHelper;
    private LinkItemPresenter presenter;
    /**
     * Supplied through setMsgAnimationLifecycle and null until then; onDraw and reset both check
     * it for null before use.
     */
    private MessageAnimation msgAnimation;

    public ChatItemView_Link(Context context, boolean isSend) {
        super(context);
        this.isSend = isSend;

        itemHelper = new BaseChatItemViewHelper(context,
                isSend ?
                        R.layout.im_chat_list_item_link_send :
                        R.layout.im_chat_list_item_link_receive,
                this);
        presenter = new LinkItemPresenter(this);

        // Runs after the helper is built with the layout id, because the widgets it looks up
        // belong to that layout.
        initViews();
        // ViewGroups skip onDraw by default; without this call the message animation drawn in
        // onDraw would never appear.
        setWillNotDraw(false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initViews() {
        linkIcon = (ImageView) findViewById(R.id.iv_link_icon);
        linkTitle = (TextView) findViewById(R.id.tv_link_title);
        linkContent = (TextView) findViewById(R.id.tv_link_content);
        linkFrom = (TextView) findViewById(R.id.tv_link_from);
        contactLayout = (RelativeLayout) findViewById(R.id.contact_ln);
        headImage = (ImageView) findViewById(R.id.chat_item_head_iv);
        itemHelper.setFailedIconClick(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // With no network, no resend is attempted and only a toast is shown.
                if (!NetWorkUtils.isNetworkAvaiable(v.getContext())) {
                    ToastUtils.display(getContext(), R.string.im_chat_connect_failuer_toast);
                } else {
                    // The message is read from the tag that setData stores under this id; setData
                    // only updates that tag for LinkMessageImpl messages.
                    ILinkMessage tLinkMessage = (ILinkMessage) getTag(R.id.iv_link_icon);
                    presenter.doResend(getContext(),tLinkMessage);
                }
            }
        });
        this.itemHelper.setMultiCheckVisibility(View.VISIBLE);
    }

    @Override
    public void setData(@NonNull final ISDPMessage message) {
        // The helper receives every message, including ones that are not LinkMessageImpl and so
        // skip the link-specific setup below.
        itemHelper.setData(message);
        if (message instanceof LinkMessageImpl) {
            final ILinkMessage linkMessage = (ILinkMessage) message;
            // getTextSize is in pixels, and the float is truncated to an int before the presenter
            // gets it.
            presenter.setData(linkMessage, (int) linkContent.getTextSize());

            // Each call replaces the previous listener, so a recycled item opens the link of the
            // message it currently shows.
            contactLayout.setOnClickListener(new OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    String url = linkMessage.getUrl();
                    // Only http and https links open in the in-app web view with params; any other
                    // scheme goes to CommonUtils.handleUrlEventCMPAndHttp.
                    if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                        Map<String, String> params = new HashMap<>();

                        if (linkMessage.getPictureFile() != null) {
                            String imgUrl = linkMessage.getPictureFile().getUrl();

                            // 生成请求图片url
                            String realImgUrl = null;
                            // The image parameter is added only when there is a picture, its url
                            // is non-empty and the link does not already carry key_image_url;
                            // otherwise params stays empty.
                            if (!TextUtils.isEmpty(imgUrl) && !url.contains("key_image_url")) {
                                if (URLUtil.isHttpUrl(imgUrl) || URLUtil.isHttpsUrl(imgUrl)) {
                                    // 直接存储的地址
                                    realImgUrl = imgUrl;
                                } else {
                                    // imgUrl为dentryiId
                                    realImgUrl = ImageUrlFactory.realUrl().dentryId(imgUrl)
                                            .size(CsManager.CS_FILE_SIZE.SIZE_120.getSize()).url();
                                }
                                // base64 encode
                                realImgUrl = Base64.encodeToString(realImgUrl.getBytes(), Base64.DEFAULT);

                                params.put("key_image_url", realImgUrl);

                            }
                        }
                        WebViewManager.openUrl(v.getContext(), url, params);
                    } else {
                        CommonUtils.handleUrlEventCMPAndHttp(v.getContext(), url);
                    }
                }
            });
            // Saved for the failed-icon handler, which has no other reference to the link message.
            setTag(R.id.iv_link_icon, linkMessage);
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
        // The listener goes on both the bubble and the whole item. The bubble's tag points back to
        // this item, so the holder can be reached from the bubble view.
        contactLayout.setOnLongClickListener(listener);
        contactLayout.setTag(this);
        setOnLongClickListener(listener);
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
        // Menus come from the template's link-specific factory for the current message.
        return template.createLinkMenus(getData());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw runs before the children are drawn, so the animation is painted underneath the
        // child views.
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
    public void displayLinkImage(String url) {
        // Uses the shared chat display options, so link icons load with the same settings as other
        // chat images.
        ChatImageLoader.getImageLoader().displayImage(url, linkIcon, IMGlobalVariable.chatDisplayOptions);
    }

    @Override
    public void setTitleVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden title takes no space in the bubble.
        linkTitle.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setFromVisibility(boolean visible) {
        linkFrom.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setLinkTitle(String title) {
        linkTitle.setText(title);
    }

    @Override
    public void setLinkFrom(String from) {
        linkFrom.setText(from);
    }

    @Override
    public void setTextSpan(CharSequence textSpan) {
        linkContent.setText(textSpan);
    }

    @Override
    public void setMultiCheck(boolean isMultiCheck, MultiCheckCallback cb) {
        this.itemHelper.setMultiCheck(isMultiCheck, cb);
    }

    @Override
    public void setConversationId(String conversationId) {
        // The read-state presenter needs both the conversation and the direction fixed in the
        // constructor.
        itemHelper.setMessageReadPresenter(conversationId, isSend);
    }

    @Override
    public void onSessionEnd() {
        itemHelper.enableDelayText();
    }

    @Override
    public boolean isSupportMultiCheck() {
        // Agrees with the multi-check control made visible in initViews.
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
        // Returns the bubble rather than the whole item, which getItemView returns separately.
        return contactLayout;
    }

    @Override
    public View getAvatarView() {
        return headImage;
    }

}
