/*
 * Bottom menu entry for sending pictures from the gallery: a click logs an event and, given a
 * non-null context, opens the photo picker on the Activity behind it with request code 19. All
 * instances compare equal and share one hash.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.sdp.android.common.res.StyleUtils;

/**
 * IM - 底部栏：图片
 */
public class BottomFunction_Photo extends BottomFunction_Base {

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_attach_picture);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_picture;
    }

    @Override
    public void onClick(Context context) {
        EventAspect.triggerEvent("IM_talk_input", "发送照片");
        if (context != null) {
            selectPicFromLocal(context);
        }
    }

    public void selectPicFromLocal(Context context) {
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        // Allows up to 9 images, offers the original-size option, shows a camera tile in the grid
        // and leaves videos out.
        PickerConfig config = new PickerConfig.Builder()
                .setMaxCount(9)
                .setNeedOriginal(true)
                .setShowCamera(true)
                .setVideo(false)
                .build();
        PhotoPickerActivity.startWithConfig(activity, 19, config);
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof BottomFunction_Photo) {
            return true;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode();
    }
}
