/*
 * Shows a file from a PC transfer as a bubble with its name, an icon and a fixed status asking to
 * forward it to the assistant, using a send or receive layout. Both the bubble tap and the
 * failed-icon tap end in sendFileToAssistant. That method sends a new upload control message
 * carrying the stream's session, rather than resending the file message. BaseChatItemViewHelper
 * keeps the current message and handles head clicks, multi-check and read state. The item has no
 * message animation and does no custom drawing.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.viewInterface.chat.callback.ChatItemCallback;
import com.nd.module_im.viewInterface.chat.callback.ChatListItem;
import com.nd.module_im.viewInterface.chat.callback.ChatSessionListener;
import com.nd.module_im.viewInterface.chat.callback.HeadLongClickListener;
import com.nd.module_im.viewInterface.chat.callback.MultiCheckCallback;
import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.sdp.android.common.res.FontPref;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.im.messageImpl.StreamMessageImpl;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.message.IMessageCreator;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IStreamMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

/**
 * PC文件传输消息ItemView
 */
public class ChatItemView_PCFile extends LinearLayout
        implements ChatItemHolder, ChatItemCallback,
        ChatListItem, ChatSessionListener {

    private ImageView fileIcon;
    private TextView fileName;
    private TextView fileState;
    private RelativeLayout contactLayout;

    private BaseChatItemViewHelper itemHelper;
    private boolean isSend;

    public ChatItemView_PCFile(Context context, boolean isSend) {
        super(context);
        this.isSend = isSend;
        itemHelper = new BaseChatItemViewHelper(
                context,
                isSend ?
                        R.layout.im_chat_list_item_pcfile_send :
                        R.layout.im_chat_list_item_pcfile_receive,
                this
        );
        // Widgets are looked up only after the helper has been built with the chosen layout.
        initViews();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initViews() {
        fileIcon = (ImageView) findViewById(R.id.iv_file_icon);
        fileName = (TextView) findViewById(R.id.tv_file_name);
        fileState = (TextView) findViewById(R.id.tv_file_state);
        contactLayout = (RelativeLayout) findViewById(R.id.contact_ln);

        // The two largest font styles limit the file name to one line; all other styles allow two.
        if (FontPref.getFontStyle() == R.style.FontStyle_XLarge
                || FontPref.getFontStyle() == R.style.FontStyle_XXLarge) {
            fileName.setMaxLines(1);
        } else {
            fileName.setMaxLines(2);
        }
        itemHelper.setFailedIconClick(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Assumes the helper holds a StreamMessageImpl; this path sends without the
                // network check the bubble tap makes.
                StreamMessageImpl streamMessage = (StreamMessageImpl) getData();
                sendFileToAssistant(streamMessage);
            }
        });
        this.itemHelper.setMultiCheckVisibility(View.VISIBLE);
    }

    @Override
    public void setData(@NonNull final ISDPMessage message) {
        // Other message types are ignored entirely, so neither the helper nor the widgets are
        // updated for them.
        if (message instanceof StreamMessageImpl) {
            itemHelper.setData(message);
            final StreamMessageImpl streamMessage = (StreamMessageImpl) message;
            String strFileName = streamMessage.getFileName();

            // A null name becomes an empty string, so the text view and the icon lookup both get a
            // non-null name.
            if (TextUtils.isEmpty(strFileName)) {
                strFileName = "";
            }
            fileName.setText(strFileName);

            // The status line is always shown with the same forward-to-assistant text, regardless
            // of the message's state.
            fileState.setVisibility(VISIBLE);
            fileState.setText(R.string.im_chat_file_forward_to_assistant);
            FileIconManager.INSTANCE.setFileIcon(getContext(), true, strFileName, null, fileIcon, null, null);

            // Replaced on every setData, so the closure always holds the stream message currently
            // shown.
            contactLayout.setOnClickListener(new OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // Without network, a toast is shown and nothing is sent.
                    if (!NetWorkUtils.isNetworkAvaiable(getContext())) {
                        ToastUtils.display(getContext(), R.string.im_chat_net_not_work);
                        return;
                    }
                    sendFileToAssistant(streamMessage);
                }
            });
        }
    }


    /**
     * Builds an UPLOAD_TO_SERVER control message whose only parameter is the session, e.g.
     * {session=<the stream's session>}, and sends it in the stream message's conversation. The
     * cached conversation is used without a null check, so it must already be in the cache.
     */
    private void sendFileToAssistant(IStreamMessage streamMessage) {
        Map<String, String> map = new HashMap<>();
        map.put("session", streamMessage.getSession());
        IMessageCreator messageCreator = MessageFactory.createControlMessageWitherParams(
                ControlType.UPLOAD_TO_SERVER, map
        );

        ConversationUtils.getConversationFromCache(streamMessage.getConversationId())
                .sendMessage(messageCreator.create());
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
        contactLayout.setOnLongClickListener(listener);
        // The bubble's tag points back to this item, and the item itself gets the same listener as
        // the bubble.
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
        // PC-file menus are built for the current message by the template.
        return template.createPCFileMenus(getData());
    }

    @Override
    public void reset() {
        // There is no animation to stop here; only the helper's quitView runs.
        itemHelper.quitView();
    }

    @Override
    public void setConversationId(String conversationId) {
        // The direction from the constructor goes with the conversation id to the read-state
        // presenter.
        itemHelper.setMessageReadPresenter(conversationId, isSend);
    }

    @Override
    public void setMultiCheck(boolean isMultiCheck, MultiCheckCallback cb) {
        this.itemHelper.setMultiCheck(isMultiCheck, cb);
    }

    @Override
    public void onSessionEnd() {
        itemHelper.enableDelayText();
    }

}
