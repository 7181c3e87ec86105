/*
 * Displays the messages bundled in a multi-message forward. Each ForwardMessage either wraps a
 * real message, which is rendered through MessageViewFactory like a chat row, or carries only a
 * custom type string of the form KIND|detail, which is rendered as a tip row whose text comes from
 * a string resource filled with the detail. getItemViewType picks the row kind, onCreateViewHolder
 * builds the matching holder, and onBindViewHolder fills it. The adapter is also the click handler
 * for its voice rows and plays them through one shared MultiAudioPlayerHelper; onDestroy releases
 * the photo downloader it creates.
 */
package com.nd.module_im.im.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.AudioPlayInfo;
import com.nd.module_im.common.helper.MultiAudioPlayerHelper;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.util.PhotoViewExtraDownloader;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Audio;
import com.nd.module_im.im.widget.chat_listitem.MessageViewFactory;
import com.nd.module_im.im.widget.chat_listitem.PhotoViewDownloadable;
import com.nd.module_im.im.widget.chat_listitem.burn_item.ChatItemViewBurn_Audio;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.RichMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.sdk.im.message.ForwardMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MultiForwardMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ChatItemView_Audio.OnAudioClick {
    public static final int UNKNOW_VIEW_TYPE = 0;//未知消息类型
    public static final int CUSTOM_TYPE_VIEW_TYPE_UN_FORWARD = 10000;//不可转发消息
    public static final int CUSTOM_TYPE_VIEW_TYPE_UNCHOOSE_FORWARD = 10001;//部分不可转发消息
    @NonNull
    private Context mContext;
    @NonNull
    private List<ForwardMessage> mSdpMessages;
    @NonNull
    private PhotoViewExtraDownloader mPhotoViewExtraDownloader;
    /**
     * When true, text and rich-text rows offer a copy action on long press.
     */
    private boolean mNeedMenu;

    public MultiForwardMsgAdapter(@NonNull Context context, @NonNull List<ForwardMessage> sdpMessages, boolean needMenu) {
        mSdpMessages = sdpMessages;
        mContext = context;
        mPhotoViewExtraDownloader = new PhotoViewExtraDownloader(context);

        this.mNeedMenu = needMenu;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // An empty placeholder still uses MessageHolder; onBindViewHolder skips it as it is not
        // an IChatListItem.
        if (viewType == UNKNOW_VIEW_TYPE) {
            View view = new View(mContext);
            holder = new MessageHolder(view);
        } else if (viewType == CUSTOM_TYPE_VIEW_TYPE_UN_FORWARD) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.im_chat_multi_forward_list_item_un_forward, parent, false);
            holder = new UnForwardsHolder(view);
        } else if (viewType == CUSTOM_TYPE_VIEW_TYPE_UNCHOOSE_FORWARD) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.im_chat_multi_forward_list_item_unchoose, parent, false);
            holder = new UnChooseForwardHolder(view);
        } else {
            // Any other type is a factory type, signed by sender as in getItemViewType.
            View view = MessageViewFactory.instance.getView(mContext, viewType, false);
            // Both audio view classes send their clicks to onAudioClick here, so one player serves
            // the whole list.
            if (view instanceof ChatItemView_Audio) {
                ((ChatItemView_Audio)view).setOnAudioClick(this);
                ((ChatItemView_Audio)view).setUnableUnRead();
            }
            if (view instanceof ChatItemViewBurn_Audio) {
                ((ChatItemViewBurn_Audio)view).setOnAudioClick(this);
                ((ChatItemViewBurn_Audio)view).setUnableUnRead();
            }

            // Photo rows share the single downloader owned by this adapter, which onDestroy
            // releases.
            if (view instanceof PhotoViewDownloadable) {
                ((PhotoViewDownloadable)view).setPhotoViewExtraDownloader(mPhotoViewExtraDownloader);
            }
            holder = new MessageHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ForwardMessage forwardMessage = mSdpMessages.get(position);

        if ((holder instanceof MessageHolder) && holder.itemView instanceof IChatListItem) {
            View itemView = holder.itemView;
            IChatListItem chatListItemview = (IChatListItem) itemView;
            ISDPMessage message = forwardMessage.getMessage();
            if (message != null) {
                chatListItemview.setData(message);
                chatListItemview.setHeadClickable(false);
            }
            // The row is tagged with its ForwardMessage under chat_msg_tag even when the wrapped
            // message is null.
            itemView.setTag(R.id.chat_msg_tag, forwardMessage);
            // The instanceof checks also fail for a null message, so only text and rich messages
            // get the copy menu, and only when the adapter was built with needMenu.
            if (mNeedMenu && (message instanceof TextMessageImpl || message instanceof RichMessageImpl)) {
                final ISDPMessage finalMessage = message;
                chatListItemview.setLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        final Context context = v.getContext();
                        new MaterialDialog.Builder(context)
                                .items(context.getString(R.string.im_chat_copy))
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog materialDialog, View view, int which, CharSequence charSequence) {
                                        ClipboardManager cm = (ClipboardManager) context.getApplicationContext()
                                                .getSystemService(Context.CLIPBOARD_SERVICE);
                                        // rich2Text converts the message into plain text before it
                                        // is placed on the clipboard under the label chat.
                                        String clean = MessageUtils.rich2Text(finalMessage);
                                        ClipData clipData = ClipData.newPlainText("chat", clean);
                                        cm.setPrimaryClip(clipData);
                                    }
                                })
                                .negativeText(android.R.string.cancel)
                                .show();

                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }

        } else if (holder instanceof UnChooseForwardHolder) {
            String customType = forwardMessage.getCustomType();
            // Splits the string at KIND|detail; the detail at index 1 fills the tip, so the string
            // must contain at least one separator.
            String[] param = customType.split("\\|");
            String tip = mContext.getString(R.string.im_chat_message_unchose_forward_tip,param[1]);
            ((UnChooseForwardHolder)holder).mTvUnForward.setText(tip);
        } else if (holder instanceof UnForwardsHolder) {
            // Uses the same KIND|detail parsing as above, filling the cannot-forward tip text.
            String customType = forwardMessage.getCustomType();
            String[] param = customType.split("\\|");
            String tip = mContext.getString(R.string.im_chat_message_cannot_forward_tip,param[1]);
            ((UnForwardsHolder)holder).mTvUnChose.setText(tip);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Stays 0 (UNKNOW_VIEW_TYPE) when there is no message and the kind is neither UN_FORWARD
        // nor UN_CHOSE_FORWARD, which produces an empty placeholder row.
        int viewType = 0;
        ForwardMessage forwardMessage = mSdpMessages.get(position);
        ISDPMessage message = forwardMessage.getMessage();
        if (message != null) {
            // Own messages keep the factory type and others' messages negate it; for example, type
            // 4 from another user gives -4, so each sender side gets its own layout.
            viewType = MessageViewFactory.instance.getViewType(message)
                    * (message.isFromSelf() ? 1 : -1);
        } else {
            String customType = forwardMessage.getCustomType();
            // Only the kind before the first separator decides the row; for example, UN_FORWARD|x
            // maps to 10000 and UN_CHOSE_FORWARD|x maps to 10001.
            String[] strs = customType.split("\\|");
            if ("UN_FORWARD".equals(strs[0])) {
                viewType = CUSTOM_TYPE_VIEW_TYPE_UN_FORWARD;
            } else if ("UN_CHOSE_FORWARD".equals(strs[0])) {
                viewType = CUSTOM_TYPE_VIEW_TYPE_UNCHOOSE_FORWARD;
            }
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        return mSdpMessages.size();
    }

    /**
     * Created on the first audio click and reused afterwards, shared by all voice rows.
     */
    private MultiAudioPlayerHelper mMultiAudioPlayerHelper;

    @Override
    public void onAudioClick(AudioPlayInfo info) {
        if (mMultiAudioPlayerHelper == null) {
            // The wrapped messages are collected once, including null entries for tip rows; later
            // changes to the adapter's list do not reach this collection.
            List<ISDPMessage> sdpMessageList = new ArrayList<>();
            for (ForwardMessage sdpMessage : mSdpMessages) {
                sdpMessageList.add(sdpMessage.getMessage());
            }
            mMultiAudioPlayerHelper = new MultiAudioPlayerHelper(sdpMessageList, true);
            // Start, stop and completion of playback each trigger a full rebind of the bound rows.
            mMultiAudioPlayerHelper.setPlayListener(new MultiAudioPlayerHelper.PlayListener() {
                @Override
                public void onStartPlay() {
                    MultiForwardMsgAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void onStopPlay() {
                    MultiForwardMsgAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void onCompletePlay() {
                    MultiForwardMsgAdapter.this.notifyDataSetChanged();
                }
            });
        }
        // Checked before stopPlay: a tap on the item already playing only stops it, while a tap on
        // any other item stops whatever is playing and then starts the tapped item.
        boolean isChanged = !info.equals(mMultiAudioPlayerHelper.getPlayingInfo());
        MultiAudioPlayerHelper.stopPlay();
        if (isChanged) {
            mMultiAudioPlayerHelper.play(mContext,info);
        }
    }

    /**
     * Call this when the screen holding the adapter goes away, to release the photo downloader
     * created in the constructor.
     */
    public void onDestroy() {
        mPhotoViewExtraDownloader.onDestory();
    }

    private class MessageHolder extends RecyclerView.ViewHolder {

        public MessageHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for UN_FORWARD rows; its text view is filled with the cannot-forward tip.
     */
    private class UnForwardsHolder extends RecyclerView.ViewHolder {
        private final TextView mTvUnChose;

        public UnForwardsHolder(View itemView) {
            super(itemView);
            mTvUnChose = (TextView) itemView.findViewById(R.id.tvUnChoseInfo);
        }
    }

    /**
     * Holder for UN_CHOSE_FORWARD rows, showing the unchose-forward tip.
     */
    private class UnChooseForwardHolder extends RecyclerView.ViewHolder {
        private final TextView mTvUnForward;

        public UnChooseForwardHolder(View itemView) {
            super(itemView);
            mTvUnForward = (TextView) itemView.findViewById(R.id.tvUnForwardInfo);
        }
    }
}
