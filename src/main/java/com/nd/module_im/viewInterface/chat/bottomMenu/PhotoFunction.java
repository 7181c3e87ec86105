/*
 * Bottom-menu item that logs an input event and asks the permission helper to check access and
 * start photo picking from the activity behind the click context. All PhotoFunction instances are
 * equal and share one hash code.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.PermissionUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

public class PhotoFunction extends BaseBottomFunction {
    public PhotoFunction() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_attach_picture);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_picture;
    }

    @Override
    public void onClick(Context context) {
        EventAspect.triggerEvent("IM_talk_input", "发送照片");
        // With a null context only the event is logged.
        if (context != null) {
            PermissionUtils.ensurePhotoAndStart(StyleUtils.contextThemeWrapperToActivity(context));
        }
    }

    @Override
    public boolean equals(Object o) {
        // Objects that are not a PhotoFunction defer to the inherited equals; any two
        // PhotoFunctions compare equal, since the item holds no state.
        if (o == null || !(o instanceof PhotoFunction)) {
            return super.equals(o);
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode();
    }
}
