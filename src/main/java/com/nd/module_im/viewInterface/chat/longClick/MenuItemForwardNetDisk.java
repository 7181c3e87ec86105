/*
 * Adds a long-press menu entry that saves a file or picture message to the cloud disk. It does
 * this by firing the app-wide "event_save_to_netdisk" event with the file's md5 and name. It
 * extends MenuItemQuitUserCheck, so saving runs from doOnAllowClick only after that class lets the
 * click through. saveToNetDisk takes the attached file (the original image for pictures) and
 * builds the event parameters from it.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 *
 * IM聊天长按菜单中的转存至云盘的类
 */
public class MenuItemForwardNetDisk extends MenuItemQuitUserCheck {
    public MenuItemForwardNetDisk() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_save_netdisk);
    }

    @Override
    public void doOnAllowClick(final Context context, final ISDPMessage message) {
        saveToNetDisk(context, message);
    }


    @Override
    public int getIConResId() {
        return R.drawable.chat_popup_longpress_button_clouddisk;
    }

    /**
     * 转存至云盘
     * @param context 上下文
     * @param message IM消息
     */
    private void saveToNetDisk(Context context, ISDPMessage message) {
        // The analytics event is logged before any check, so it is counted even for messages that
        // end up sending nothing.
        EventAspect.triggerEvent("IM_talk_news", "转存云盘");
        final String KEY_MD5 = "md5";
        final String KEY_FILE_NAME = "filename";
        ISDPFile file = null;
        // Only FILE and PICTURE content set a file. Every other type leaves it null, and the
        // method then does nothing.
        ContentType conentType = ContentType.getTypeByString(message.getContentType());
        if (conentType == ContentType.FILE)
        {
            IFileMessage fileMsg = (IFileMessage) message;
            file = fileMsg.getFile();
        }
        if (conentType == ContentType.PICTURE)
        {
            IPictureMessage pictureMsg = (IPictureMessage) message;
            file = pictureMsg.getOriPicture();
        }
        if (file != null)
        {
            String md5 = file.getMd5();//获取MD5
            // Without an md5 no event is fired, because the receiver is keyed by md5. The user
            // sees a plain untranslated toast instead.
            if (TextUtils.isEmpty(md5))
            {
                ToastUtils.display(context, "md5 is null");
            }
            else
            {
                MapScriptable<String, Object> param = new MapScriptable<>();
                param.put(KEY_MD5, md5);//md5
                String fileName = file.getName();
                if(TextUtils.isEmpty(fileName))
                {
                    // A missing name is built from the md5 plus the mime type as it is returned.
                    // For example, md5 "abc" with mime type "jpg" gives "abc.jpg".
                    fileName = md5 + "."+file.getMimeType();//增加扩展名
                }
                param.put(KEY_FILE_NAME,fileName);
                //触发Event
                AppFactory.instance().triggerEvent(context, "event_save_to_netdisk", param);
            }
        }
    }
}
