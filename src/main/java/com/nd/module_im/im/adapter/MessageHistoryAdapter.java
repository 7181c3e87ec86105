/*
 * Shows a list of chat messages in a RecyclerView, building each row through MessageViewFactory
 * and binding the message into it as an IChatListItem. The view type encodes the message kind,
 * whether the message is from the current user, and the font style level; onCreateViewHolder
 * removes the font part before asking the factory. The audio click handler and the photo
 * downloader must be set before rows are created, because they are handed to views only at
 * creation. A long press opens the message menu unless the zoom flag is set.
 */
package com.nd.module_im.im.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_im.im.util.PhotoViewExtraDownloader;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Audio;
import com.nd.module_im.im.widget.chat_listitem.MessageView;
import com.nd.module_im.im.widget.chat_listitem.MessageViewFactory;
import com.nd.module_im.im.widget.chat_listitem.PhotoViewDownloadable;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.module_im.viewInterface.chat.longClick.MessageLongClickMenuFactory;
import com.nd.sdp.android.common.res.FontPref;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MessageHistoryAdapter extends RecyclerView.Adapter<MessageView> {
    /**
     * Held by reference, not copied; after changing the list, call refresh so that every row is
     * rebound.
     */
    List<ISDPMessage> sdpMessages;
    private Activity mContext;
    private ChatItemView_Audio.OnAudioClick mOnAudioClick;
    private PhotoViewExtraDownloader mPhotoViewExtraDownloader;
    //是否正在放大图片
    private boolean mIsOnZoom = false;

    public MessageHistoryAdapter(Activity context, List<ISDPMessage> sdpMessages) {
        this.mContext = context;
        this.sdpMessages = sdpMessages;
    }

    public void refresh() {
        notifyDataSetChanged();
    }
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row positions rather than particular
        // messages.
        return position;
    }

    @Override
    public int getItemCount() {
        return sdpMessages.size();
    }

    @Override
    public MessageView onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Removes the font offset added in getItemViewType; for example, 19997 at font level 1
        // becomes -3.
        viewType -= (FontPref.getFontStyleLevel() + 1) * 10000;
        View view = MessageViewFactory.instance.getView(viewGroup.getContext(),viewType,false);

        if (view instanceof ChatItemView_Audio){
            ((ChatItemView_Audio)view).setOnAudioClick(mOnAudioClick);
        }



        if (view instanceof PhotoViewDownloadable){
            ((PhotoViewDownloadable)view).setPhotoViewExtraDownloader(mPhotoViewExtraDownloader);
        }



        return new MessageView(view);
    }

    @Override
    public void onBindViewHolder(MessageView messageView, int position) {


        final ISDPMessage sdpMessage = sdpMessages.get(position);
        IChatListItem chatListItemView = (IChatListItem) messageView.itemView;

        chatListItemView.setData(sdpMessage);
        chatListItemView.setLongClickListener(longClickListener);
    }

    /**
     * 长按事件，显示操作面板
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // While a picture is zoomed, the long press is consumed and no menu appears.
            if(isOnZoom()){
                return true;
            }
            IChatListItem itemView = null;
            if (view instanceof IChatListItem) {
                itemView = (IChatListItem) view;
            }else {
                // Child views may carry their list item in the tag instead of being a list item
                // themselves.
                Object tag = view.getTag();
                if (tag instanceof IChatListItem) {
                    itemView = (IChatListItem) tag;
                }
            }
            if (itemView != null){
                ISDPMessage message = itemView.getData();
                MessageLongClickMenuFactory.getInstance().show(mContext, message, null);
            }
            return false;
        }
    };

    @Override
    public int getItemViewType(int position) {
        ISDPMessage message = sdpMessages.get(position);
        // Messages from other users get the negated factory type, so own and others' messages of
        // the same kind use different layouts.
        int viewType = MessageViewFactory.instance.getViewType(message)
                * (message.isFromSelf() ? 1 : -1);
        // Adds (level + 1) * 10000 so that each font level produces its own view types, and
        // RecyclerView never reuses a row inflated at another font size. For example, factory type
        // 3 from another user at level 1 gives -3 + 20000 = 19997.
        viewType += (FontPref.getFontStyleLevel() + 1) * 10000;
        return viewType;
    }

    public void setOnAudioClick(ChatItemView_Audio.OnAudioClick pOnAudioClick) {
        this.mOnAudioClick = pOnAudioClick;
    }

    public boolean isOnZoom() {
        return mIsOnZoom;
    }

    public void setIsOnZoom(boolean pIsOnZoom) {
        this.mIsOnZoom = pIsOnZoom;
    }

    public void setPhotoViewExtraDownloader(PhotoViewExtraDownloader photoViewExtraDownloader) {
        mPhotoViewExtraDownloader = photoViewExtraDownloader;
    }

    @Override
    public void onViewDetachedFromWindow(MessageView holder) {
        super.onViewDetachedFromWindow(holder);
        //视图脱离窗口时，由消息视图自行释放资源
        if (holder.itemView instanceof IChatListItem) {
            ((IChatListItem)holder.itemView).destroy();
        }
    }
}
