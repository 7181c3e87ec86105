/*
 * Shows a video message as a thumbnail and its length in the video bubble layouts, and offers the
 * video long-press menus. ChatItemViewBurn_Video writes its placeholder into the protected
 * thumbView.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.im.widget.ChatImageLoader;
import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;

import java.util.List;

import nd.sdp.android.im.sdk.im.file.IVideoFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

/** The chat row of a video message: its thumbnail and its length. */
@SuppressLint("ViewConstructor")
public class ChatItemView_Video extends BaseChatItemView {
    protected final ImageView thumbView;
    private final TextView durationView;

    public ChatItemView_Video(Context context, boolean isSend) {
        super(context, isSend, R.layout.im_chat_list_item_video_send, R.layout.im_chat_list_item_video_receive);
        thumbView = (ImageView) findViewById(R.id.iv_chat_video_thumb);
        durationView = (TextView) findViewById(R.id.tv_chat_video_duration);
    }

    @Override
    protected void showContent(@NonNull ISDPMessage message) {
        IVideoMessage video = (IVideoMessage) message;
        // The thumbnail URL comes from the same helper picture rows use, and it loads with the
        // shared chat display options.
        ChatImageLoader.displayImage(thumbView, ChatItemView_Picture.thumbnailUrl(video.getThumb()),
                IMGlobalVariable.chatDisplayOptions);
        IVideoFile file = video.getVideoFile();
        // formatElapsedTime reads its argument as seconds, so a duration of 75 shows as 01:15;
        // with no video file the text is set to null, which clears a length left from an earlier
        // message.
        durationView.setText(file == null ? null : DateUtils.formatElapsedTime(file.getDuration()));
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate template) {
        // Video rows get the video menus from the template, not the text ones.
        return template.createVideoMenus(getData());
    }
}
