/*
 * Maps message content-type codes to the creators that build chat list item views, and gives a
 * list adapter its view-type codes and type count. The enum's single constant holds a map that the
 * static block fills once. getViewType turns a message into a code, and getViewTypeCount sizes the
 * adapter's type range from the largest registered code. getView looks up a creator by the code's
 * absolute value and passes the code's sign on as a flag. Registration must happen before the
 * count is read, because a later registration can raise it.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.widget.chat_listitem.viewCreator.AudioMessageViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewCreator.BoxMessageViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewCreator.FileMessageViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewCreator.LinkMessageViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewCreator.MultiForwardMessageViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewCreator.PictureMessageViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewCreator.PspMessageViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewCreator.RichMessageViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewCreator.ShakeMessageViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewCreator.SmileyMessageViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewCreator.SystemMessageViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewCreator.TextMessageViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewCreator.TipMessageViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewCreator.UnknownMessageViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewCreator.VideoMessageViewCreator;
import com.nd.module_im.viewInterface.chat.chatListItem.IMessageViewCreator;

import java.util.HashMap;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message View的创建工厂类
 *
 *
 */
public enum MessageViewFactory {
    instance;

    /**
     * Keyed by ContentType value; the first creator registered for a key is the one kept.
     */
    private HashMap<Integer, IMessageViewCreator> mCreatorMap = new HashMap<Integer, IMessageViewCreator>();//创建IMessageViewCreator的Hashmap

    /**
     * Holds the largest registered key and never drops below 1; getViewTypeCount adds one so every
     * key from 0 up to it is a valid adapter type.
     */
    private int mViewTypeCount = 1;//最后一个ViewType

    //注册内置的消息类型对应的View创建者
    static {
        // Runs after the instance constant and its field initializers are built, so the map
        // already exists here. STREAM and SYSTEM share the tip view, each through its own creator
        // instance.
        instance.registerMessageViewCreator(ContentType.TEXT.getValue(), new TextMessageViewCreator());
        instance.registerMessageViewCreator(ContentType.AUDIO.getValue(), new AudioMessageViewCreator());
        instance.registerMessageViewCreator(ContentType.VIDEO.getValue(), new VideoMessageViewCreator());
        instance.registerMessageViewCreator(ContentType.FILE.getValue(), new FileMessageViewCreator());
        instance.registerMessageViewCreator(ContentType.PICTURE.getValue(), new PictureMessageViewCreator());
        instance.registerMessageViewCreator(ContentType.SYSTEM_P2P.getValue(), new SystemMessageViewCreator());
        instance.registerMessageViewCreator(ContentType.BOX.getValue(), new BoxMessageViewCreator());
        instance.registerMessageViewCreator(ContentType.STREAM.getValue(), new TipMessageViewCreator());
        instance.registerMessageViewCreator(ContentType.SYSTEM.getValue(), new TipMessageViewCreator());
        instance.registerMessageViewCreator(ContentType.RICH.getValue(), new RichMessageViewCreator());
        instance.registerMessageViewCreator(ContentType.LINK.getValue(), new LinkMessageViewCreator());
        instance.registerMessageViewCreator(ContentType.ARTICLE.getValue(), new PspMessageViewCreator());
        instance.registerMessageViewCreator(ContentType.CONTROL.getValue(), new ShakeMessageViewCreator());
        instance.registerMessageViewCreator(ContentType.SMILEY.getValue(), new SmileyMessageViewCreator());
        instance.registerMessageViewCreator(ContentType.ASSOCIATE.getValue(), new MultiForwardMessageViewCreator());
        instance.registerMessageViewCreator(ContentType.UNKNOWN.getValue(), new UnknownMessageViewCreator());
    }

    /**
     * 注册MessageViewCreator
     * @param viewType  view type
     * @param pCreator  View创建者
     */
    public void registerMessageViewCreator(int viewType, IMessageViewCreator pCreator) {
        // A duplicate key is ignored, leaving both the creator and the count unchanged.
        // Registering 3 and then 7 makes the stored value 7, so getViewTypeCount returns 8.
        if (!mCreatorMap.containsKey(viewType)) {
            mCreatorMap.put(viewType, pCreator);
            mViewTypeCount = Math.max(viewType, mViewTypeCount);
        }
    }

    /**
     * MessageView创建入口
     * @param context       上下文
     * @param viewType      视图类型
     * @return              对应创建工厂创建的视图
     */
    public View getView(@NonNull Context context, int viewType, boolean isBurn) {
        // The sign of viewType is not part of the key: -5 and 5 both find the creator for 5, but
        // only 5 passes true to createView, and 0 passes false.
        IMessageViewCreator creator = mCreatorMap.get(Math.abs(viewType));
        return creator.createView(context, viewType > 0, isBurn);
    }
    /**
     * 得到ViewType的个数
     * @return
     */
    public int getViewTypeCount() {
        return mViewTypeCount + 1;
    }

    /**
     * 得到viewType
     * @param pMessage  消息
     * @return
     */
    public int getViewType(ISDPMessage pMessage) {
        // Falls back to 0 for a null message, a null content-type string, or a string that
        // ContentType cannot resolve.
        int viewType = 0;

        if (pMessage == null) {
            return viewType;
        }

        //如果消息是撤回的消息 则单独处理
        if (MessageUtils.isRecalledMessage(pMessage)) {
            // A recalled message shows as a system tip whatever its original content type.
            return ContentType.SYSTEM.getValue();
        }

        String type = pMessage.getContentType();
        if (type == null) {
            return viewType;
        }
        ContentType contentType = ContentType.getTypeByString(type);
        if (contentType != null) {
            // Only a SYSTEM message is checked further; it becomes SYSTEM_P2P when isSystemP2p
            // finds a cmd that starts with NTF.
            viewType = contentType == ContentType.SYSTEM && isSystemP2p(pMessage) ?
                    ContentType.SYSTEM_P2P.getValue() : contentType.getValue();
        }
        return viewType;
    }

    private boolean isSystemP2p(ISDPMessage pMessage) {
        // Stays false when the raw message is not valid JSON, when it has no cmd (optString then
        // yields an empty string), or when the cmd does not start with NTF.
        boolean result = false;
        try {
            String cmd = new JSONObject(pMessage.getRawMessage()).optString("cmd");
            if (!TextUtils.isEmpty(cmd) && cmd.startsWith("NTF")) {
                result = true;
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

}
