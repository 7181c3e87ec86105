/*
 * A chat row for picture messages, built on BaseChatItemView with the picture send and receive
 * layouts. showContent takes the message's original picture and works out its thumbnail address
 * with thumbnailUrl. It then hands that address to the shared ChatImageLoader with the app's chat
 * display options. The long-click menu comes from the template's picture menus.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nd.module_im.AvatarSizeConfig;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.im.util.ImMessageUtils;
import com.nd.module_im.im.widget.ChatImageLoader;
import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;

import java.util.List;

import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** The chat row of a picture message: the picture's thumbnail, through the image loader. */
@SuppressLint("ViewConstructor")
public class ChatItemView_Picture extends BaseChatItemView {
    /**
     * Protected, so subclasses can show their own picture in the same view.
     */
    protected final ImageView pictureView;

    public ChatItemView_Picture(Context context, boolean isSend) {
        super(context, isSend, R.layout.im_chat_list_item_picture_send, R.layout.im_chat_list_item_picture_receive);
        pictureView = (ImageView) findViewById(R.id.iv_chat_picture);
    }

    /** The address of a picture: on the content service at thumbnail size, else its local file. */
    static String thumbnailUrl(IPictureFile picture) {
        if (picture == null) {
            return null;
        }
        if (!TextUtils.isEmpty(picture.getUrl())) {
            // A remote URL wins even when a local path exists. The address asked for is sized by
            // AvatarSizeConfig.thumbnailSize.
            return ImMessageUtils.getPictureUrl(picture, AvatarSizeConfig.thumbnailSize);
        }
        return TextUtils.isEmpty(picture.getPath()) ? null : "file://" + picture.getPath();
    }

    @Override
    protected void showContent(@NonNull ISDPMessage message) {
        // The cast needs the message to be an IPictureMessage.
        IPictureFile file = ((IPictureMessage) message).getOriPicture();
        // A null address from thumbnailUrl is still passed to the loader.
        ChatImageLoader.displayImage(pictureView, thumbnailUrl(file), IMGlobalVariable.chatDisplayOptions);
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate template) {
        return template.createPictureMenus(getData());
    }
}
