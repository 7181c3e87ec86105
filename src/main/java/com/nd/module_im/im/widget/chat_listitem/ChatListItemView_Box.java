/*
 * Renders a box message, a mixed text-and-image layout parsed by the BoxView/BoxContent library.
 * It is drawn either inside a sender or receiver bubble with name and avatar, or as a standalone
 * BoxView. Each setData builds a fresh Config that wires this view in as image URL getter,
 * image-click and span-click handler, plus a decoder that appends link spans. Horizontal space is
 * split by weights out of 6 between the box content and a placeholder. Span clicks are dispatched
 * by scheme to app pages, the web view, or local events.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.boxparser.library.BoxContent;
import com.nd.android.sdp.im.boxparser.library.BoxView;
import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.ConfigBuilder;
import com.nd.android.sdp.im.boxparser.library.ExtraDecoder;
import com.nd.android.sdp.im.boxparser.library.ImageUrlGetter;
import com.nd.android.sdp.im.boxparser.library.OnImageClick;
import com.nd.android.sdp.im.boxparser.library.OnSpanClick;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;
import com.nd.module_im.IMConst;
import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.WebViewManager;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * box,支持图文混排消息
 *
 */
public class ChatListItemView_Box extends LinearLayout implements ImageUrlGetter, OnImageClick, OnSpanClick, IChatListItem{
    private BoxView mBoxView;
    private MessageTimeView messageTimeView;
    private MessageTimeDivider mMessageTimeDivider;
    private IBoxMessage mMessage;
    private BoxContent mReceiveBoxContent;
    private RelativeLayout mRlReceiveBubble;

    private TextView mTvReceiveName;
    private ImageView mIvReceiveAvatar;
    private BoxContent mSendBoxContent;
    private RelativeLayout mRlSendBubble;
    private TextView mTvSendName;
    private ImageView mIvSendAvatar;

    private View mVPlaceHolder;
    private View mVReceivePlaceHolder;
    private View mVSendPlaceHolder;
    private LinearLayout mLlBoxContainer;
    private LinearLayout mLlBoxReceiveContainer;
    private LinearLayout mLlBoxSendContainer;

    public ChatListItemView_Box(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context){
        StyleUtils.getThemeInflater(context, R.style.im_chat_IMModuleTheme).inflate(R.layout.im_chat_list_item_box, this, true);
        mBoxView = (BoxView) findViewById(R.id.chat_list_box);
        messageTimeView = (MessageTimeView) findViewById(R.id.messageTimeView);
        mMessageTimeDivider = (MessageTimeDivider) findViewById(R.id.timeDivider);

        //消息气泡显示
        mReceiveBoxContent = (BoxContent) findViewById(R.id.bcReceiveMsg);
        mRlReceiveBubble = (RelativeLayout) findViewById(R.id.rlReceiveBubble);
        mTvReceiveName = (TextView) findViewById(R.id.tvReceiveName);
        mIvReceiveAvatar = (ImageView) findViewById(R.id.ivReceiveAvatar);
        mSendBoxContent = (BoxContent) findViewById(R.id.bcSendMsg);
        mRlSendBubble = (RelativeLayout) findViewById(R.id.rlSendBubble);
        mTvSendName = (TextView) findViewById(R.id.tvSendName);
        mIvSendAvatar = (ImageView) findViewById(R.id.ivSendAvatar);

        mVPlaceHolder = (View) findViewById( R.id.vPlaceHolder);
        mVReceivePlaceHolder = (View) findViewById( R.id.vReceivePlaceHolder);
        mVSendPlaceHolder = (View) findViewById( R.id.vSendPlaceHolder);

        mLlBoxContainer = (LinearLayout) findViewById( R.id.llBoxContainer);
        mLlBoxReceiveContainer = (LinearLayout) findViewById( R.id.llBoxReceiveContainer);
        mLlBoxSendContainer = (LinearLayout) findViewById( R.id.llBoxSendContainer);

        //消息气泡显示
        mLlBoxSendContainer.setWeightSum(6);
        mLlBoxReceiveContainer.setWeightSum(6);
        mLlBoxContainer.setWeightSum(6);
    }

    @Override
    public void setData(ISDPMessage msg) {
        mMessage = (IBoxMessage) msg;

        // A new Config is built on every bind, so the callbacks always belong to this view for the
        // current message.
        Config config = new ConfigBuilder()
            .setImageUrlGetter(this)
            .setOnImageClick(this)
            .setOnSpanClick(this)
            .createConfig();

        config.setExtraDecoder(new ExtraDecoder() {
            @Override
            public Spannable decode(Spannable original) {
                // Appended spans use a fixed 14dp font and the link colour meant for other
                // people's messages, whatever the sender.
                int fontSize = (int) Utils.dp2px(getContext(), 14);
                return CommonUtils.appendSpan(getContext(), original, fontSize, getResources().getColor(R.color.chat_other_link_color));
            }
        });

        boolean isFromSelf = mMessage.isFromSelf();

        boolean isDisplayInBubble = mMessage.isDisplayInBubble();

        String rawMessage = msg.getRawMessage();
        try {
            //如果是显示到气泡中
            if(isDisplayInBubble) {
                mBoxView.setVisibility(GONE);
                mRlReceiveBubble.setVisibility(isFromSelf ? GONE : VISIBLE);
                mRlSendBubble.setVisibility(isFromSelf ? VISIBLE : GONE);

                BoxContent boxContent = isFromSelf ? mSendBoxContent : mReceiveBoxContent;
                TextView tvName = isFromSelf ? mTvSendName : mTvReceiveName;
                ImageView ivAvatar = isFromSelf ? mIvSendAvatar : mIvReceiveAvatar;
                View vPlaceHolder = isFromSelf ? mVSendPlaceHolder : mVReceivePlaceHolder;

                // The third argument depends on the side: own messages pass "data-right", others
                // "data-left".
                boxContent.loadBoxData(rawMessage, config, isFromSelf ? "data-right" : "data-left");

                //获取用户姓名
                String name = NameCache.instance.getName(getContext(), msg.getSender());
                tvName.setText(name);

                //获取用户头像
                MessageEntity type = MessageEntity.getType(msg.getSender(), false);
                AvatarManger.instance.displayAvatar(type, msg.getSender(), ivAvatar, true);

                LinearLayout.LayoutParams bcParam = (LinearLayout.LayoutParams) boxContent.getLayoutParams();
                // The placeholder gets the remaining weight; for example, a box weight of 4 leaves
                // 6 − 4 = 2 for the placeholder.
                bcParam.weight = boxContent.getBoxWeightSum();

                boxContent.requestFocus();

                LinearLayout.LayoutParams phParam = (LinearLayout.LayoutParams) vPlaceHolder.getLayoutParams();
                phParam.weight = 6 - bcParam.weight;

                // Weights were changed directly on the existing LayoutParams, so a layout pass is
                // requested for them to take effect.
                vPlaceHolder.requestLayout();
            } else {
                mBoxView.setVisibility(VISIBLE);
                mRlReceiveBubble.setVisibility(GONE);
                mRlSendBubble.setVisibility(GONE);
                mBoxView.loadBoxData(rawMessage, config);
                LinearLayout.LayoutParams bcParam = (LinearLayout.LayoutParams) mBoxView.getLayoutParams();
                bcParam.weight = mBoxView.getBoxWeightSum();
                mBoxView.requestFocus();

                LinearLayout.LayoutParams phParam = (LinearLayout.LayoutParams) mVPlaceHolder.getLayoutParams();
                phParam.weight = 6 - bcParam.weight;
                mVPlaceHolder.requestLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.w(ChatListItemView_Box.class, rawMessage);
        }

        mMessageTimeDivider.setData(msg);
        messageTimeView.setData(msg);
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
     * Long clicks are not wired for box items; the listener is ignored.
     */
    @Override
    public void setLongClickListener(View.OnLongClickListener longClickListener) {

    }

    @Override
    public String getImageUrl(String url, int expectWidth) {
        // expectWidth is ignored; every image is requested at IMConst.DEFAULT_THUMB_SIZE.
        return IMStringUtils.getFullImageUrl(url, IMConst.DEFAULT_THUMB_SIZE);
    }

    @Override
    public void onClick(int index, ArrayList<String> urlList) {
        //不做使用
    }

    @Override
    public void onClick(String href) {
        try {
            // Schemes are checked by prefix in order. Anything unmatched is only logged, and
            // exceptions from the page, browser or event calls are swallowed so a bad link cannot
            // crash the list.
            if (href.startsWith("cmp://")) {
                AppFactory.instance().goPage(getContext(), href);
            } else if (href.startsWith("http://") || href.startsWith("https://")) {
                WebViewManager.openUrl(getContext(), href);
            } else if (href.startsWith("event://")) {
                handleEvent(href);
            } else {
                Log.e("chatLog", "unknown href data:" + href);
            }
        } catch (Exception e) {
            //做处理，防止异常出现，导致崩溃
            e.printStackTrace();
        }
    }

    /**
     * 处理event本地事件消息
     *
     * @param href 事件处理
     */
    private void handleEvent(String href) {
        String tempHref = href;
        tempHref = tempHref.substring("event://".length());
        String params = null;
        MapScriptable<String, String> param = null;
        int index = tempHref.indexOf("?");
        if (index > -1) {
            params = tempHref.substring(index + 1);
            tempHref = tempHref.substring(0, index);
            param = IMStringUtils.getParam(params);
        }
        AppFactory.instance().triggerEvent(getContext(), tempHref, param);
    }

    /**
     * 转义
     */
    private String decodeHrefData(String data){
        try {
            // Decodes URL percent-encoding as UTF-8; if the decode throws, the input is returned
            // unchanged.
            data = URLDecoder.decode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public int getDefaultImg(String origin) {
        //显示默认图片
        if (IMStringUtils.isUserDentry(origin)) {
            return R.drawable.contentservice_ic_circle_default;
        } else {
            return R.drawable.default_pic;
        }
    }

    @Override
    public void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick) {

    }

}
